package com.zalralio.easyshipmentcargo.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in rows like words in a line: an item that does not fit in what is left of a row
 * starts the next one. All items are laid out (meant for short lists of choices); the rows scroll
 * when they are taller than the list.
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    private int contentHeight;
    private int scrolled;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass scraps all children and lays them out again from the top.
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // An item wider than the row still starts a row of its own, instead of being pushed
            // down on every pass.
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
        // Example: rows of 40 and 30 px with 8 px padding above and below give 86.
        contentHeight = top + rowHeight + getPaddingBottom();
        // Keeps the offset in range when the content shrinks, e.g. after items are removed.
        scrolled = Math.min(scrolled, Math.max(0, contentHeight - getHeight()));
        // The children were placed as if unscrolled, so they are moved up by the kept offset.
        offsetChildrenVertical(-scrolled);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamped to 0..contentHeight - getHeight(). Content shorter than the list clamps to 0.
        int target = Math.max(0, Math.min(scrolled + dy, contentHeight - getHeight()));
        int by = target - scrolled;
        scrolled = target;
        offsetChildrenVertical(-by);
        // Returning the distance actually moved lets RecyclerView stop at either end.
        return by;
    }
}
