package com.lorriza.docchat.c.view;

import android.support.v4.view.ViewPager;

/**
 * Indicator that tracks a ViewPager and also receives its page change callbacks; implementations
 * may forward those events to a listener given through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener{
    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     */
    public void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>
     * 设置选中的item位置. The position is persistet and used during
     * changes or orientation connfiguration changes.
     * </p>
     * <p>
     * 你也可以使用为ViewPager提供{@link ViewPager#setCurrentItem(int)}进行设置。
     * </p>
     * 
     * @param item
     *            Item index to select
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     * 
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();
}
