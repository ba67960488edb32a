/*
 * Pager adapter whose pages are built lazily by createPage and cached by position, with the titles
 * giving both the page count and the tab labels. The count is the number of titles clamped to a
 * page limit, which starts from getDefaultLimit() and can be changed later. instantiateItem reuses
 * a cached view when there is one and destroyItem evicts it, so a destroyed page is rebuilt on its
 * next visit.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter extends PagerAdapter {
    private final SparseArray<View> cachedViews = new SparseArray<>(5);
    @Nullable
    private String[] titles;
    private int pageLimit = MIN_PAGE_LIMIT;

    public ViewPagerAdapter() {
        super();
        // getDefaultLimit() runs during construction, before subclass field initializers, so it
        // cannot rely on subclass fields.
        pageLimit = getDefaultLimit();
    }

    public ViewPagerAdapter(String... titles) {
        super();
        this.titles = titles;
        pageLimit = getDefaultLimit();
    }

    public abstract View createPage(Context context, int position);

    public abstract int getDefaultLimit();

    /**
     * Notifies observers so the pager recounts pages; cached views are kept.
     */
    public void setData(String... titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = cachedViews.get(position);
        if (null == view) {
            view = createPage(container.getContext(), position);
            if (null != view) {
                // The view's id is set to its position and then used as its cache key.
                view.setId(position);
                cachedViews.put(view.getId(), view);
            }
        }

        // A view that is already in this container is removed first, so the addView below does not
        // add it twice.
        if (null != view && container.equals(view.getParent())) {
            container.removeView(view);
        }

        if (null != view) container.addView(view);

        return view;
    }

    @Nullable
    @CheckResult
    public View getPageView(int position) {
        return cachedViews.get(position);
    }

    private int clampCount(int count) {
        // Caps the count at pageLimit with a floor of 0: 5 titles give 3 with a limit of 3 and 5
        // with a limit of 8, and any limit of 0 or less gives 0.
        return Math.max(MIN_PAGE_LIMIT - 1, Math.min(pageLimit, count));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null != titles ? titles[position] : null;
    }

    @Override
    public int getCount() {
        return null != titles ? clampCount(titles.length) : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private static final int MIN_PAGE_LIMIT = 1;

    public int getPageLimit() {
        return pageLimit;
    }

    /**
     * Does not call notifyDataSetChanged itself.
     */
    public void setPageLimit(int limitedCount) {
        this.pageLimit = limitedCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        cachedViews.remove(position);
        container.removeView((View) object);
    }
}
