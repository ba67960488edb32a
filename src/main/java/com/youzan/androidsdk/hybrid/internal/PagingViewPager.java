/*
 * ViewPager whose swipe paging can be switched off and which answers vertical scroll checks from
 * its current page. Paging starts disabled.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * PagingViewPager
 * can set paging disable and enable vertical scroll
 */

public class PagingViewPager extends ViewPager {

    private boolean pagingEnabled;

    public PagingViewPager(Context context) {
        super(context);
        pagingEnabled = false;
    }

    public PagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagingEnabled = false;
    }

    /**
     * With paging off, touches are neither handled nor intercepted, so children still receive
     * them, and setCurrentItem still changes pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Each page must carry its page title as its view tag so the current page can be found;
        // when none matches, no scroll is reported.
        String tag = (String) getAdapter().getPageTitle(getCurrentItem());
        View child = findViewWithTag(tag);
        return child != null && Ui.ViewUtils.canScrollVertically(child, direction);
    }
}
