/*
 * Backs delegated properties with one SharedPreferences file: each factory returns a
 * ReadWriteProperty bound to one key. The delegate holds no value itself, so every read and write
 * goes to the stored entry, and two delegates on the same key see the same value.
 */
package com.zalralio.base.app.manager

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Values kept across starts of the app, in one SharedPreferences file. */
internal object Prefs {
    /**
     * Fetched through Utils.getApp() on every access, so Utils.init must have run
     * (YchApplication.onCreate does it) before any property is read.
     */
    val preferences: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("ych_base", Context.MODE_PRIVATE)

    fun boolean(key: String, default: Boolean = false) = object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = preferences.getBoolean(key, default)
        // Writes use apply, which updates the in-memory value at once and saves to disk later.
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) =
            preferences.edit().putBoolean(key, value).apply()
    }

    fun int(key: String, default: Int = 0) = object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = preferences.getInt(key, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) =
            preferences.edit().putInt(key, value).apply()
    }

    fun long(key: String, default: Long) = object : ReadWriteProperty<Any, Long> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = preferences.getLong(key, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) =
            preferences.edit().putLong(key, value).apply()
    }

    fun string(key: String) = object : ReadWriteProperty<Any, String> {
        // A missing key or a stored null reads as "", so callers treat empty as none.
        override fun getValue(thisRef: Any, property: KProperty<*>) = preferences.getString(key, "") ?: ""
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) =
            preferences.edit().putString(key, value).apply()
    }
}
