package com.zalralio.easyshipmentcargo.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets a field hold only an amount of money: digits with at most one point and two decimals.
 * An edit that would break that is dropped, e.g. typing "3" after "1.25".
 */
public class CashierInputFilter implements InputFilter {

    /**
     * Every part is optional: "", ".", "12." and ".5" all pass; "1.234" and "1.2.3" do not.
     */
    private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks the whole text as it would be after the edit, so pastes and edits in the middle
        // are judged too.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null keeps the edit as typed, and "" throws it away.
        return AMOUNT.matcher(result).matches() ? null : "";
    }
}
