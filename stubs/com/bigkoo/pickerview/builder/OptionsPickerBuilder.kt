// Stand-in for Android-PickerView (not served by the registry): builds an OptionsPickerView.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

/**
 * Only the title, colours and text size can be set in this stub, while the real
 * OptionsPickerBuilder also takes settings such as cancel and submit text, cyclic wheels and the
 * first options selected.
 */
class OptionsPickerBuilder(context: Context, listener: OnOptionsSelectListener) {
    private val options = PickerOptions(context).apply { optionsSelectListener = listener }

    fun setTitleText(text: String) = apply { options.titleText = text }

    fun setTitleColor(color: Int) = apply { options.titleColor = color }

    fun setDividerColor(color: Int) = apply { options.dividerColor = color }

    fun setTextColorCenter(color: Int) = apply { options.textColorCenter = color }

    /** In sp. */
    fun setContentTextSize(size: Int) = apply { options.textSizeSp = size }

    fun <T> build() = OptionsPickerView<T>(options)
}
