/*
 * Builds a vertical pair of child views in code: an edit box that fills the available height and a
 * grey counter line under it. The hint and the limit are read once from the layout attributes. The
 * limit both caps input through a length filter and forms the right side of the counter, and a
 * text watcher rewrites the counter after every change.
 */
package com.zalralio.easyshipmentcargo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A box for free text with the count of characters typed against the most it takes, e.g. "12/200".
 * The layout may give the most (android:maxLength, 200 without it) and a hint (android:hint).
 */
public class CountDownEditText extends LinearLayout {

    /**
     * Created once in the constructor; showCount reads the box's length together with the limit.
     */
    private final EditText input;
    private final TextView count;
    private final int maxLength;

    public CountDownEditText(Context context) {
        this(context, null);
    }

    public CountDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Sorted by attribute id, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.maxLength});
        CharSequence hint = a.getText(0);
        // Read before the box is built, since the length filter and the first count both need it;
        // without the attribute the counter starts as "0/200".
        maxLength = a.getInt(1, 200);
        a.recycle();

        input = new EditText(context);
        input.setBackground(null);
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setHint(hint);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The filter refuses typed or pasted text beyond the limit, so the counted length never
        // passes maxLength.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Height 0 with weight 1 gives the box all the height the counter leaves, which keeps the
        // counter at the bottom.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        count = new TextView(context);
        count.setGravity(Gravity.END);
        count.setTextColor(Color.parseColor("#999999"));
        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        count.setPadding(padding, 0, padding, padding);
        addView(count, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        // Runs once here because the watcher only fires on later changes.
        showCount();
    }

    private void showCount() {
        count.setText(input.length() + "/" + maxLength);
    }

    public String getText() {
        return input.getText().toString();
    }

    public void clearText() {
        // Setting empty text passes through the watcher, so the counter drops back to 0 over the
        // limit.
        input.setText("");
    }
}
