/*
 * Reserves room for the divider lines in getItemOffsets, then paints the lines in onDraw,
 * underneath the items. getItemOffsets uses the span count and each item's adapter position to
 * find last-column items, which get no right gap. The drawing passes paint a bottom line and a
 * right line for every visible child. Line thickness comes from the drawable's intrinsic size, or
 * from mSize when the drawable has none.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Draws thin lines between the cells of a grid: one below each row and one right of each column
 * but the last. The line is the theme's list divider, or a light grey line if the theme has none.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    private int mSize;

    public DividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // The density is truncated to an int with a floor of 1. For example, density 2.75 gives 2
        // px and 0.75 gives 1 px.
        mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        if (mDivider == null) {
            // A ColorDrawable has no intrinsic size, so with this fallback the thickness is always
            // mSize.
            mDivider = new ColorDrawable(0xFFE5E5E5);
        }
    }

    private int dividerHeight() {
        return mDivider.getIntrinsicHeight() > 0 ? mDivider.getIntrinsicHeight() : mSize;
    }

    private int dividerWidth() {
        return mDivider.getIntrinsicWidth() > 0 ? mDivider.getIntrinsicWidth() : mSize;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Extending the line by one divider width lets the bottom line also fill the corner
            // below the vertical line.
            final int right = child.getRight() + params.rightMargin + dividerWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        // Columns are counted from the position alone, which assumes every item spans one column.
        // With 3 spans, positions 2, 5 and 8 get no right offset. With one span every item counts
        // as last. Position -1, meaning no adapter position yet, is never treated as last.
        boolean lastColumn = spanCount <= 1 || (position >= 0 && (position + 1) % spanCount == 0);
        outRect.set(0, 0, lastColumn ? 0 : dividerWidth(), dividerHeight());
    }
}
