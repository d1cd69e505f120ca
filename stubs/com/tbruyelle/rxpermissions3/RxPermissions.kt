// Stand-in for RxPermissions (not served by the registry): asks the platform for permissions through a headless fragment and emits whether all were granted.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class RxPermissions(private val activity: FragmentActivity) {

    /** Emits once, on the main thread: true when every one of [permissions] is granted. */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.create { emitter ->
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            // Asked for no permissions, this emits true. RxPermissions throws
            // IllegalArgumentException instead.
            emitter.onNext(true)
            emitter.onComplete()
        } else {
            val fragment = RequestFragment()
            fragment.emitter = emitter
            activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNowAllowingStateLoss()
            fragment.launcher.launch(arrayOf(*permissions))
        }
    }

    class RequestFragment : Fragment() {
        internal var emitter: ObservableEmitter<Boolean>? = null

        internal val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            emitter?.onNext(result.isNotEmpty() && result.values.all { it })
            emitter?.onComplete()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
