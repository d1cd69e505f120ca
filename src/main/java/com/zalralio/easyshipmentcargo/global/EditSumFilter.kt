/*
 * A TextWatcher that trims the text after each edit and measures its weight, counting characters
 * above U+00FF as two. If the weight exceeds num, it writes back the longest prefix that fits and
 * moves the cursor to the end.
 */
package com.zalralio.easyshipmentcargo.global

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText

class EditSumFilter(private val num: Int, private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        checkName(s, editText)
    }

    private fun checkName(editable: Editable?, editText: EditText) {
        var temp = editable.toString()
        // Trimmed text is written back only on the over-limit path.
        var username = temp.trim()
        var editSum = getTextSum(username)
        if (editSum > num) {
            // Keep as many characters as fit into num, counting wide characters as two
            var cutIndex = 0
            var cutSum = 0
            while (cutIndex < username.length) {
                val weight = if (username[cutIndex].toInt() > 255) 2 else 1
                if (cutSum + weight > num) break
                cutSum += weight
                cutIndex++
            }
            val newStr = username.substring(0, cutIndex)
            // setText fires afterTextChanged again, but the shorter text is within num, so nothing
            // more is cut.
            editText.setText(newStr)
            editText.setSelection(editText.text.toString().length)
        }
    }

    private fun getTextSum(text: String): Int {
        var length = 0
        for (element in text) {
            if (element.toInt() > 255) {
                length += 2
            } else {
                length += 1
            }
        }
        Log.e("EditSumFilter", "$length")
        return length
    }
}
