package com.zalralio.easyshipmentcargo.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps at most {@code decimals} digits after the point in the watched field, cutting off what is
 * typed beyond them: with 2, "1.234" becomes "1.23".
 */
public class DecimalInputTextWatcher implements TextWatcher {

    private final int decimals;

    public DecimalInputTextWatcher(EditText editText, int decimals) {
        this.decimals = decimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int point = text.indexOf('.');
        // The count after the point is length - point - 1: "1.234" gives 5 - 1 - 1 = 3, which is
        // over 2.
        if (point >= 0 && text.length() - point - 1 > decimals) {
            // The delete fires afterTextChanged again; the second pass finds nothing left to cut.
            s.delete(point + decimals + 1, text.length());
        }
    }
}
