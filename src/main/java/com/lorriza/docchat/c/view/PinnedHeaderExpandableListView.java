/*
 * Draws a header view that is not a child of the list. It is measured in onMeasure, laid out in
 * onLayout, filled and placed by updateHeader, and drawn over the rows in dispatchDraw.
 * updateHeader runs after every layout and every scroll callback. It finds the group of the first
 * visible row, asks the adapter to fill the header only when that group changes, and shifts the
 * header up by as much as the next group's row has entered it. The list registers itself as its
 * own scroll listener, so an outside listener is stored and called from those callbacks instead.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the title of the group being scrolled through pinned at its top.
 * The pinned view is given with {@link #setHeaderView(View)}; the adapter fills it for a group by
 * implementing {@link HeaderAdapter}. When the next group's title reaches the pinned one, it
 * pushes it up. Tapping the pinned title collapses or expands that group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Fills the pinned title view for a group.
     */
    public interface HeaderAdapter {
        void configureHeader(View header, int groupPosition);
    }

    private View mHeaderView;
    /**
     * True only after updateHeader found a group for the first visible row; drawing the header and
     * handling touches on it both depend on this.
     */
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    /**
     * The group the header was last filled for; -1 forces the next update to fill it again.
     */
    private int mHeaderGroup = -1;
    private OnScrollListener mOuterScrollListener;
    /**
     * Set when a gesture starts on the header, so the rest of that gesture is kept away from the
     * list.
     */
    private boolean mHeaderTouched;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // Calls the parent's setter directly so this list hears its own scroll events; the public
        // setter below is overridden to store other listeners separately.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            if (mHeaderView.getLayoutParams() == null) {
                mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is stored and called from onScroll and onScrollStateChanged, while the
        // list's own listener slot stays with this view.
        mOuterScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
            // A positive fixed height in the layout params is used exactly; MATCH_PARENT,
            // WRAP_CONTENT or 0 let the header take its natural height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Places the header at the top-left of the list; updateHeader then moves it vertically
            // from there.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            updateHeader();
        }
    }

    private void updateHeader() {
        // With no header, adapter or rows there is nothing to pin, so nothing is drawn and touches
        // pass through to the list.
        if (mHeaderView == null || getExpandableListAdapter() == null || getChildCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        int firstVisible = getFirstVisiblePosition();
        long packed = getExpandableListPosition(firstVisible);
        int group = getPackedPositionGroup(packed);
        // A negative group or a null type means the first row is neither a group nor a child row,
        // for example a list header view, so the pinned header is hidden.
        if (group < 0 || getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
            mHeaderVisible = false;
            return;
        }
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // Filling and remeasuring happen only when the group changes, because new content can
        // change the size; on other scroll frames the last layout is reused.
        if (adapter instanceof HeaderAdapter && group != mHeaderGroup) {
            ((HeaderAdapter) adapter).configureHeader(mHeaderView, group);
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            mHeaderGroup = group;
        }
        // Slide the pinned title up when the next group's title comes under it.
        int offset = 0;
        // The last group has no next group to push the header away.
        if (group + 1 < adapter.getGroupCount()) {
            int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
            // Only a next-group row already on screen can push the header. A row below the visible
            // ones maps past the last child, and getChildAt then gives null.
            if (nextGroupFlat >= firstVisible) {
                View next = getChildAt(nextGroupFlat - firstVisible);
                if (next != null && next.getTop() < mHeaderHeight) {
                    // Example: with a header 60 px tall and the next group's row top at 20 px, the
                    // offset is -40, so the header spans -40..20 and its bottom rests on that row.
                    offset = next.getTop() - mHeaderHeight;
                }
            }
        }
        // offsetTopAndBottom moves by a delta, so the current top is subtracted to place the
        // header exactly at offset.
        mHeaderView.offsetTopAndBottom(offset - mHeaderView.getTop());
        mHeaderVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            // Drawn after the rows so it lies on top of them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHeaderVisible && mHeaderView != null && mHeaderGroup >= 0) {
            // Only the vertical position is checked, because the header is as wide as the list.
            boolean inHeader = ev.getY() >= mHeaderView.getTop() && ev.getY() <= mHeaderView.getBottom();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mHeaderTouched = inHeader;
                    if (inHeader) {
                        // A down on the header is consumed without reaching the list, so no row
                        // press or scroll starts under it.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mHeaderTouched) {
                        // Moves in a gesture that began on the header stay away from the list, so
                        // dragging on the header does not scroll.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mHeaderTouched) {
                        mHeaderTouched = false;
                        if (inHeader) {
                            // Example: if group 3 is open, a tap collapses it and setSelectedGroup
                            // brings group 3's row to the top; if the group is closed, the tap
                            // only expands it.
                            int group = mHeaderGroup;
                            if (isGroupExpanded(group)) {
                                collapseGroup(group);
                                setSelectedGroup(group);
                            } else {
                                expandGroup(group);
                            }
                        }
                        // A lift outside the header after a down on it ends the gesture without
                        // toggling the group.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel ends header tracking and is still passed on to the list.
                    mHeaderTouched = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs before the outside listener, so the header already matches the new first row;
        // invalidate then redraws the moved header.
        updateHeader();
        invalidate();
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Call after the adapter's data changed, so the pinned title shows the current group's title.
     */
    public void refreshHeader() {
        // Clearing the cached group makes updateHeader call configureHeader again, even when the
        // first visible group has not changed.
        mHeaderGroup = -1;
        updateHeader();
        invalidate();
    }
}
