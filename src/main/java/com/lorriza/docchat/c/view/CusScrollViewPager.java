/*
 * ViewPager that can leave touches in a top strip to its content. When pageTrue is set, events
 * above MaxY are not intercepted; all other events get the normal ViewPager handling.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Desc 自定义拦截Y轴滑动
 */
public class CusScrollViewPager extends ViewPager {
    boolean pageTrue = false;
    int MaxY = 0;


    public CusScrollViewPager(Context context) {
        super(context);
    }

    public CusScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageTrue(boolean bool) {
        pageTrue = bool;
    }


    public void setMaxY(int maxY) {
        MaxY = maxY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pageTrue) {
            // getY is in pixels from the pager's own top, so MaxY must be in the same units. For
            // example, with MaxY 200, an event at y 150 stays with the child view.
            if (ev.getY() < MaxY)
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
