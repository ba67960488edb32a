/*
 * A main-looper Handler drives the scrolling. Each SCROLL_WHAT message moves one page and posts
 * the next one after interval, for as long as isAutoScroll stays true. isAutoScroll records
 * whether scrolling is wanted, and stopByTouch remembers that a touch, not the caller, paused it,
 * so lifting the finger only resumes what the touch stopped. Detaching drops pending messages but
 * keeps isAutoScroll, so reattaching restarts the cycle.
 */
package com.lorriza.docchat.c.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * Banner pager that moves to the next page every interval milliseconds once
 * {@link #startAutoScroll()} is called, and back to the first page after the last. Scrolling
 * pauses while a finger is on the pager and goes on when it lifts.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;
    private static final int SCROLL_WHAT = 0;

    private long interval = DEFAULT_INTERVAL;
    private boolean isAutoScroll = false;
    private boolean stopByTouch = false;
    private final Handler handler;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ScrollHandler(this);
    }

    /**
     * Static and holding only a weak reference, so queued messages never keep a discarded pager
     * alive; a message that arrives after the pager is collected is ignored.
     */
    private static class ScrollHandler extends Handler {
        private final WeakReference<AutoScrollViewPager> pager;

        ScrollHandler(AutoScrollViewPager viewPager) {
            super(Looper.getMainLooper());
            pager = new WeakReference<>(viewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoScrollViewPager viewPager = pager.get();
            if (msg.what == SCROLL_WHAT && viewPager != null && viewPager.isAutoScroll) {
                viewPager.scrollOnce();
                viewPager.sendScrollMessage(viewPager.interval);
            }
        }
    }

    /**
     * Only messages posted later use the new value; a message already queued keeps its old delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Removing first keeps at most one scroll message queued, so repeated startAutoScroll
        // calls or a reattach never speed up the cycle.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /**
     * Goes to the next page, or to the first after the last.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // The wrap to the first page jumps without animation. With 3 pages, from page 2 the next
        // index would be 3, so it goes straight to 0.
        if (next >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The isAutoScroll guard means a touch on a pager that was never started leaves
        // stopByTouch false, so lifting the finger does not start it.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            stopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stopByTouch) {
            stopByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            sendScrollMessage(interval);
        }
    }
}
