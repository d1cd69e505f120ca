/*
 * Holds one app-wide loading dialog that neither back nor an outside touch can dismiss.
 */
package com.zalralio.easyshipmentcargo.global

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import com.zalralio.easyshipmentcargo.R

object Loading {

    private var dialog: AppCompatDialog? = null

    fun show(context: Context) {
        // Any earlier dialog is dismissed first, so two never stack.
        hide()
        dialog = AppCompatDialog(context, R.style.YchDialog)
        dialog?.apply {
            setContentView(R.layout.layout_loading)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    fun hide() {
        dialog?.apply {
            // The reference is kept after dismissal, and a repeated hide does nothing.
            if (isShowing) dismiss()
        }
    }

}
