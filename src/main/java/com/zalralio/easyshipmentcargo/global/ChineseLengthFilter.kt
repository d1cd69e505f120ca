/*
 * An InputFilter that caps text at a weighted length, counting characters above U+00FF as two and
 * the rest as one through getTextLength. filter accepts input unchanged while dest plus source fit
 * and rejects it once dest is already full. Otherwise it keeps a leading slice of source, sized by
 * halving what remains of the budget. isChineseChar and calculateLength weigh characters by
 * Unicode block instead.
 */
package com.zalralio.easyshipmentcargo.global

import android.text.InputFilter
import android.text.Spanned
import android.util.Log

class ChineseLengthFilter(val length: Int) : InputFilter {

    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        // Returning null tells Android to accept the source as typed; returning "" drops it.
        return if (getTextLength(dest.toString()) + getTextLength(source.toString()) > length) {
            if (getTextLength(dest.toString()) >= length) {
                ""
            } else {
                if (getTextLength(dest.toString())==0) {
                    // Example with length 10: an empty dest keeps the first 5 characters of
                    // source, a dest of weight 4 keeps 5 - 2 = 3, and a dest of weight 3 keeps 5 -
                    // (1 + 1) = 3, so an odd weight is rounded up.
                    source.toString().substring(0, length / 2)
                } else if (getTextLength(dest.toString()) % 2 == 0) {
                    source.toString().substring(0, length / 2 - getTextLength(dest.toString()) / 2)
                } else source.toString().substring(
                    0, length / 2 - (getTextLength(dest.toString()) / 2 + 1)
                )

            }
        } else null
    }

    /**
     * True for CJK ideograph, CJK punctuation, half/full-width form and general punctuation
     * blocks.
     */
    private fun isChineseChar(ch: Char): Boolean {
        val ub = Character.UnicodeBlock.of(ch)
        return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
    }

    private fun calculateLength(source: Spanned): Int {
        var valueLength = 0
        for (i in 0 until source.length) {
            /* 获取一个字符 */
            val temp = source[i]
            /* 判断是否为中文字符 */
            if (isChineseChar(temp)) {
                /* 中文字符长度为2 */
                valueLength += 2
            } else {
                /* 其他字符长度为1 */
                valueLength += 1
            }
        }
        Log.e("calculateLength", valueLength.toString() + "")
        return valueLength
    }

    // Characters above U+00FF count as two, all others as one
    fun getTextLength(text: String): Int {
        var textLength = 0
        for (element in text) {
            textLength += if (element.toInt() > 255) 2 else 1
        }
        return textLength
    }
}
