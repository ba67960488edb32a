/*
 * Maps pager positions to list entries with a one-slot offset and two edge copies. The adapter
 * listens to its own pager, registered in the constructor, and jumps off a copy whenever scrolling
 * comes to rest. After the first page build it posts a jump to position 1, so the pager opens on
 * the first real page. With zero or one item, positions are plain list indices and no jumping
 * happens.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter that loops: swiping past the last page shows the first and the other way round.
 * With two or more items the pager holds a copy of the last item before the first and a copy of
 * the first after the last; when the pager settles on a copy it jumps, without animation, to the
 * real page. Subclasses make each page's view in {@link #getItemView(Object)}.
 */
public abstract class LoopVPAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {

    protected Context mContext;
    protected ArrayList<T> mList;
    protected ViewPager mViewPager;
    private boolean mStarted;

    public LoopVPAdapter(Context context, ArrayList<T> list, ViewPager viewPager) {
        mContext = context;
        // The given list is kept rather than copied, so later changes to it show after
        // notifyDataSetChanged; null becomes an empty list.
        mList = list == null ? new ArrayList<T>() : list;
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
        }
    }

    protected abstract View getItemView(T t);

    private boolean loops() {
        return mList.size() > 1;
    }

    /**
     * Index into the list for a pager position.
     */
    private int toRealPosition(int position) {
        // Example with three items: pager positions 0..4 map to list indices 2, 0, 1, 2, 0.
        if (!loops()) {
            return position;
        }
        int size = mList.size();
        if (position == 0) {
            return size - 1;
        }
        if (position == size + 1) {
            return 0;
        }
        return position - 1;
    }

    /**
     * Pager position of the first real page: where the pager should start.
     */
    private int getStartPosition() {
        return loops() ? 1 : 0;
    }

    @Override
    public int getCount() {
        // Two extra slots hold the edge copies.
        return loops() ? mList.size() + 2 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call builds a fresh view, so a copy and its real page are separate views showing
        // the same item.
        View view = getItemView(mList.get(toRealPosition(position)));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // The first time the pages are shown, move from the copy at position 0 to the first real
        // page (posted, since the pager is still populating here).
        if (!mStarted && loops() && mViewPager != null) {
            mStarted = true;
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if the pager has another adapter by now or the user has already
                    // moved before the post ran.
                    if (mViewPager.getAdapter() == LoopVPAdapter.this && mViewPager.getCurrentItem() == 0) {
                        mViewPager.setCurrentItem(getStartPosition(), false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as changed, so notifyDataSetChanged rebuilds all pages instead of
        // keeping old views.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Jumps only once the pager is idle, so a swipe onto a copy finishes its animation first.
        if (state != ViewPager.SCROLL_STATE_IDLE || mViewPager == null || !loops()
                || mViewPager.getAdapter() != this) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        if (current == 0) {
            // With three items, resting on position 0 (the copy of the last item) jumps to 3, the
            // real last page, and resting on 4 jumps to 1.
            mViewPager.setCurrentItem(mList.size(), false);
        } else if (current == mList.size() + 1) {
            mViewPager.setCurrentItem(1, false);
        }
    }
}
