// Stand-in for Android-PickerView (not served by the registry): the dialog a picker shows, with title, cancel and confirm.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.configure.PickerOptions
import com.contrarywind.view.WheelView

/**
 * This stub always shows the picker in an AlertDialog, while the real BasePickerView adds its view
 * to the activity's decor view unless it is set to be a dialog.
 */
abstract class BasePickerView internal constructor(internal val options: PickerOptions) {
    private var dialog: Dialog? = null

    /** The wheels shown in the dialog. */
    protected abstract fun createContent(): View

    /** Called when the user confirms. */
    protected abstract fun onSubmit()

    fun show() {
        val shown = dialog ?: createDialog().also { dialog = it }
        shown.show()
        if (shown is AlertDialog) {
            options.submitColor?.let { shown.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(it) }
            options.cancelColor?.let { shown.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(it) }
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    internal open fun createDialog(): Dialog {
        val context = options.context
        val builder = AlertDialog.Builder(context)
            .setView(createContent())
            .setPositiveButton(android.R.string.ok) { _, _ -> onSubmit() }
            .setNegativeButton(android.R.string.cancel, null)
        options.titleText?.let { title ->
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            builder.setCustomTitle(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, 0)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                options.titleColor?.let { setTextColor(it) }
            })
        }
        return builder.create()
    }

    internal fun style(wheel: WheelView) {
        wheel.dividerColor = options.dividerColor
        // NumberPicker takes a text colour and size from API 29 on.
        if (Build.VERSION.SDK_INT >= 29) {
            options.textColorCenter?.let { wheel.textColor = it }
            if (options.textSizeSp > 0) {
                wheel.textSize = options.textSizeSp * wheel.resources.displayMetrics.scaledDensity
            }
        }
    }
}
