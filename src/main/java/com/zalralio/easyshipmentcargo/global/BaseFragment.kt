/*
 * Gives fragments the same loading-dialog toggle as BaseActivity; it does nothing while the
 * fragment has no activity.
 */
package com.zalralio.easyshipmentcargo.global

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    open fun isLoading(isShow: Boolean) {
        activity?.runOnUiThread {
            if (isShow) {
                Loading.show(requireActivity())
            } else Loading.hide()
        }
    }
}
