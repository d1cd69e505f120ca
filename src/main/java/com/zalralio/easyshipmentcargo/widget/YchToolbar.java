package com.zalralio.easyshipmentcargo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.zalralio.easyshipmentcargo.R;

/**
 * The screens' title bar: a back button, the title in the middle and an action at the end. Once a
 * search listener is set, a search box takes the title's place and the keyboard's search key hands
 * its text to the listener. The layout may give the title (android:title), the end action's text
 * (android:text; without it the action is hidden) and the search box's hint (android:hint).
 */
public class YchToolbar extends RelativeLayout {

    public interface OnSearchClickListener {
        void onSearch(String content);
    }

    private final ImageView back;
    private final TextView title;
    private final EditText search;
    private final TextView end;
    private View.OnClickListener onBackClickListener;
    private OnSearchClickListener onSearchClickListener;

    public YchToolbar(Context context) {
        this(context, null);
    }

    public YchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int bar = dp(48);
        back = new AppCompatImageView(context);
        // Generated ids let the search box sit between the back button and the end action through
        // END_OF and START_OF.
        back.setId(generateViewId());
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setImageResource(R.drawable.abc_ic_ab_back_material);
        // Without a listener the back button closes the screen.
        back.setOnClickListener(v -> {
            if (onBackClickListener != null) {
                onBackClickListener.onClick(v);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        LayoutParams backParams = new LayoutParams(bar, bar);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(back, backParams);

        end = new TextView(context);
        end.setId(generateViewId());
        end.setGravity(Gravity.CENTER);
        end.setPadding(dp(16), 0, dp(16), 0);
        end.setTextColor(Color.parseColor("#333333"));
        end.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams endParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        endParams.addRule(ALIGN_PARENT_END);
        addView(end, endParams);

        title = new TextView(context);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Equal 48 dp margins on both sides keep the title centred while clearing the back button.
        // A long title is cut with an ellipsis.
        titleParams.setMarginStart(bar);
        titleParams.setMarginEnd(bar);
        addView(title, titleParams);

        search = new EditText(context);
        search.setSingleLine();
        // Plain single-line text makes the keyboard show the search key instead of a new-line key.
        search.setInputType(InputType.TYPE_CLASS_TEXT);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        search.setVisibility(GONE);
        search.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false leaves other editor actions, and a search with no listener, to their
            // default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || onSearchClickListener == null) return false;
            // The text is passed trimmed, so a box holding only spaces searches for "".
            onSearchClickListener.onSearch(getSearchContent());
            return true;
        });
        LayoutParams searchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        searchParams.addRule(END_OF, back.getId());
        searchParams.addRule(START_OF, end.getId());
        searchParams.addRule(CENTER_VERTICAL);
        addView(search, searchParams);

        // Sorted by attribute id, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.title});
        end.setText(a.getText(0));
        search.setHint(a.getText(1));
        title.setText(a.getText(2));
        a.recycle();
        // Checked after the text is set. An action without text takes no space and cannot be
        // tapped.
        end.setVisibility(TextUtils.isEmpty(end.getText()) ? GONE : VISIBLE);
    }

    private int dp(int value) {
        // The cast truncates, e.g. 16 dp at density 2.7 is 43.2 and gives 43 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setTitle(CharSequence text) {
        // While the search box is showing, the title stays hidden even after this call.
        title.setText(text);
    }

    public void setBackImage(@DrawableRes int resId) {
        // Changes only the image. Clicks still go to the back listener, or close the screen
        // without one.
        back.setImageResource(resId);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        // Passing null brings back the default of finishing the activity.
        onBackClickListener = listener;
    }

    public void setOnEndClickListener(View.OnClickListener listener) {
        // An action the layout gave no text stays hidden. Setting a listener does not show it.
        end.setOnClickListener(listener);
    }

    /** Shows the search box in the title's place; {@code listener} gets its text on the search key. */
    public void setOnSearchClickListener(OnSearchClickListener listener) {
        // Passing null keeps the search box showing, but the search key then does nothing.
        onSearchClickListener = listener;
        title.setVisibility(GONE);
        search.setVisibility(VISIBLE);
    }

    /** The search box's text without surrounding spaces. */
    public String getSearchContent() {
        return search.getText().toString().trim();
    }
}
