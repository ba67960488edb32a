/*
 * Decides, gesture by gesture, whether the pull-to-refresh parent may take the touch stream. The
 * down point is stored. On each move the distance from that point is measured. Once the sideways
 * part passes the touch slop and is larger than the vertical part, the gesture is marked
 * horizontal and interception is refused until it ends. Up, cancel or the next down clears the
 * mark.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh layout that lets horizontal swipes through: a drag that moves more sideways
 * than down is left to the children (a banner or pager in the list header) instead of starting a
 * refresh.
 */
public class IndexSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    /**
     * Stays set for the rest of a gesture once it goes sideways, so later moves skip the
     * measurement and go straight to the children.
     */
    private boolean mHorizontalDrag;

    public IndexSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public IndexSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // Example with a slop of 16 px: a move 30 px right and 10 px down counts as
                // horizontal, while 30 px right and 40 px down is left to the refresh logic.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontalDrag = false;
                break;
            default:
                break;
        }
        // Every event not refused above reaches the parent's logic, including the down that starts
        // each gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
