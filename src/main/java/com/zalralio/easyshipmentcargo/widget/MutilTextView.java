/*
 * Lists a bean's text lines as stacked rows. Only the first row shows until the user unfolds the
 * rest with a clickable link appended to that first row. setData stores the bean and builds the
 * rows through showList; the link's span toggles the bean's isUnfold flag and calls clickArrows,
 * which rewrites the link and shows or hides every row after the first. The fold state lives in
 * the caller's bean, while isHasMutilLine, set after the first row is laid out, gates every click.
 */
package com.zalralio.easyshipmentcargo.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalralio.easyshipmentcargo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行带扩展字体，可自动获取Text展示行数，如果有多条则会显示"展开-收起"
 */
public class MutilTextView extends LinearLayout {

    private LayoutInflater inflater;
    private LinearLayout llInstructions;
    /**
     * Becomes true once the first row is laid out with more than one line or the list has several
     * items; nothing sets it back to false.
     */
    private boolean isHasMutilLine = false;

    /**
     * 最大展示行数
     */
    private final int MAX_LINE_COUNT = 20;

    /**
     * 最小展示行数 - 1行
     */
    private final int MIN_LINE_COUNT = 1;

    private CollarInfoBean mData;


    public MutilTextView(Context context) {
        this(context, null);
    }

    public MutilTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutilTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_coupon_mutil_text, this, true);
        // With attachToRoot true, inflate returns the root, so llInstructions is this view itself
        // and the orientation and gravity apply to it.
        llInstructions = (LinearLayout) view;
        llInstructions.setOrientation(LinearLayout.VERTICAL);
        llInstructions.setGravity(Gravity.TOP);
    }


    public void setData(CollarInfoBean data) {
        this.mData = data;
        // On null or empty data the old rows stay on screen, but mData already points to the new
        // value, so a null bean makes later clicks do nothing.
        if (mData == null || mData.des_ary == null || mData.des_ary.isEmpty()) {
            return;
        }

        showList(data);
    }

    private void showList(CollarInfoBean collarInfoBean) {
        int dataSize = collarInfoBean.des_ary.size();

        // Clears every child, including what initView inflated, so repeated calls do not stack
        // rows.
        llInstructions.removeAllViews();

        for (String content : collarInfoBean.des_ary) {
            ConstraintLayout mLayout = (ConstraintLayout) inflater.inflate(R.layout.item_coupon_child_text_view, null);
            AppCompatTextView textView = mLayout.findViewById(R.id.tv_instructions);
            textView.setText(content);

            if (llInstructions.getChildCount() == 0) {
                //第一条
                setOnClickListener(v -> {
                });
                // The line count is only known after layout, so the check is posted; clicks before
                // it runs are ignored.
                textView.post(() -> {
                    //多于1行或多于1条则可展开
                    if (textView.getLineCount() > MIN_LINE_COUNT || dataSize > 1) {
                        isHasMutilLine = true;
                    }
                });

                //默认收起
                String expansionText = "    展开";
                SpannableString spannableString = new SpannableString(expansionText);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mData != null && isHasMutilLine) {
                            mData.isUnfold = !mData.isUnfold;
                            clickArrows(mData);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);//去掉下划线
                        ds.setColor(getResources().getColor(R.color.colorPrimary));
                    }
                };
                //加载文字
                spannableString.setSpan(clickableSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The span covers all six characters of the link text, and the link is added only
                // when there is more than one item.
                if (collarInfoBean.des_ary.size() > 1) {
                    textView.append(spannableString);
                }
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                //不是第一条，根据当前展开状态隐藏视图
                mLayout.setVisibility(collarInfoBean.isUnfold ? VISIBLE : View.GONE);
            }
            llInstructions.addView(mLayout);
        }
    }

    private void clickArrows(CollarInfoBean mData) {
        try {
            //更新文字
            if (llInstructions.getChildCount() == 0) {
                return;
            }
            ConstraintLayout mFirstLayout = (ConstraintLayout) llInstructions.getChildAt(0);
            // Assumes the text view is the first child of the first row's layout; a failed cast is
            // caught below and only logged.
            AppCompatTextView mFirstView = (AppCompatTextView) mFirstLayout.getChildAt(0);
            // Resetting the text to the first item drops the previously appended link before the
            // new one is added.
            mFirstView.setText(mData.des_ary.get(0));

            // With three items, a click while folded sets isUnfold true, shows all rows and
            // switches the link to the fold label.
            String expansionText = mData.isUnfold ? "    收起" : "    展开";
            SpannableString s = new SpannableString(expansionText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mData != null && isHasMutilLine) {
                        mData.isUnfold = !mData.isUnfold;
                        clickArrows(mData);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);//去掉下划线
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                }
            };

            //加载文字
            s.setSpan(clickableSpan, 0, expansionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mFirstView.append(s);
            mFirstView.setMovementMethod(LinkMovementMethod.getInstance());

            //设置内容是否可见
            for (int i = 0; i < llInstructions.getChildCount(); i++) {
                View mLayout = llInstructions.getChildAt(i);
                if (mData.isUnfold) {
                    //展开
                    mLayout.setVisibility(VISIBLE);
                } else {
                    //收起
                    if (i != 0) {
                        // The first row stays visible in both states.
                        mLayout.setVisibility(GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one view's text lines and whether the rows after the first are shown; the view flips
     * isUnfold on the caller's own object.
     */
    public static class CollarInfoBean {
        public List<String> des_ary = new ArrayList<>();
        public boolean isUnfold;
    }
}
