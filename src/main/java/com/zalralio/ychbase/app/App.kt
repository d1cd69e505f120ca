/*
 * Top-level helpers over the application context: toasts that may be called from any thread,
 * resource lookups and error or info logging. All three toast functions end in the String?
 * overload, which returns quietly on null or empty text.
 */
package com.zalralio.ychbase.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/** The application context. */
val context: Context
    get() = Utils.getApp()

/**
 * Created on first use and bound to the main looper, so posted toasts run on the UI thread.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Shows a short toast; may be called from any thread. */
fun toast(message: String?) {
    if (message.isNullOrEmpty()) return
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    } else {
        mainHandler.post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }
}

fun toast(@StringRes id: Int) = toast(string(id))

@JvmName("toastText")
fun String.toast() = toast(this)

fun string(@StringRes id: Int): String = context.getString(id)

fun color(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun eLog(tag: String, message: String) {
    Log.e(tag, message)
}

fun iLog(tag: String, message: String) {
    Log.i(tag, message)
}
