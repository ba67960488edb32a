// Stand-in for the Android-PullToRefresh library's PullToRefreshBase
// (com.handmark.pulltorefresh.library): a vertical LinearLayout holding the refreshable view between
// a top and a bottom progress indicator. A pull down at the view's start (or up at its end), as the
// Mode allows, or setRefreshing(), shows the indicator and calls the OnRefreshListener2;
// onRefreshComplete hides it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far a pull must go, in dp, to start a refresh. */
    private static final int PULL_DISTANCE_DP = 60;

    private final T mRefreshableView;
    private final ProgressBar mStartIndicator;
    private final ProgressBar mEndIndicator;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mDownAtStart;
    private boolean mDownAtEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mStartIndicator = newIndicator(context);
        mEndIndicator = newIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mStartIndicator, indicatorParams());
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mEndIndicator, indicatorParams());
    }

    private static LayoutParams indicatorParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private static ProgressBar newIndicator(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
        return bar;
    }

    /** Makes the view that scrolls inside, from the layout's attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh from the start, as a pull down would. */
    public final void setRefreshing() {
        startRefresh(true);
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mStartIndicator.setVisibility(View.GONE);
        mEndIndicator.setVisibility(View.GONE);
    }

    private void startRefresh(boolean fromStart) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        (fromStart ? mStartIndicator : mEndIndicator).setVisibility(View.VISIBLE);
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Nothing here follows the finger, and a fixed progress bar simply appears on release; the
     * library's header slides into view as the user pulls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownAtStart = !mRefreshableView.canScrollVertically(-1);
                mDownAtEnd = !mRefreshableView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getY() - mDownY;
                // A fixed 60 dp, scaled by screen density, is the threshold here, where the
                // library compares the pull with the height of its loading header.
                float needed = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (!mRefreshing) {
                    if (pulled >= needed && mDownAtStart && mMode.allowsStart()) {
                        startRefresh(true);
                    } else if (-pulled >= needed && mDownAtEnd && mMode.allowsEnd()) {
                        startRefresh(false);
                    }
                }
                break;
            default:
                break;
        }
        // Every event always goes on to the list, so it scrolls during a pull; the library
        // intercepts the drag once a pull starts, so the list does not move with it.
        return super.dispatchTouchEvent(ev);
    }
}
