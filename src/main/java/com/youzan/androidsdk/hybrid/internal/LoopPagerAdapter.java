/*
 * Supplies ImageView pages for a ViewPager from a list of image URLs. With looping on, the
 * reported count is the list size times 1000, and every pager position is folded back to a list
 * index by toRealPosition. With looping off, positions match indexes directly. Image views are
 * built through ImageLoaderManager and cached per list index in a SparseArray. getItemPosition
 * returns POSITION_NONE, so every page is rebuilt after setData.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * 无缝循环PagerAdapter
 */
class LoopPagerAdapter extends PagerAdapter {
    private static final int LOOP_MULTIPLIER = 1000; // 循环系数

    // 用以缓存View的Map
    private final SparseArray<View> arrays = new SparseArray<View>(7);

    private int imageWidth = 0;
    private int imageHeight = 0;
    private int screenSize = 0;

    // 数据表
    @Nullable
    private List<String> data;

    // 是否循环
    private boolean loop = true;

    @Override
    public int getCount() {
        // For 3 URLs with looping on this is 3000; with no data it is 0 either way.
        return this.loop ? getRealCount() * LOOP_MULTIPLIER : getRealCount();
    }

    /**
     * Maps any pager position to a list index, e.g. position 1501 with 3 URLs gives 1; with no
     * data it returns 0.
     */
    public int toRealPosition(int position) {
        int count = getRealCount();
        if (count != 0) {
            return position % count;
        } else {
            return 0;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getOrCreateView(container, toRealPosition(position));

        // The returned view is expected to be unattached; any leftover parent is detached before
        // it is added again.
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }

        container.addView(view);
        return view;
    }

    @NonNull
    private View getOrCreateView(ViewGroup container, int realPosition) {
        // A cached view is reused only while it has no parent. A view still attached, as when two
        // live loop positions share a list index, is replaced by a fresh view that also replaces
        // the cache entry.
        View image = arrays.get(realPosition);
        if (image == null || image.getParent() != null) {
            String url = getUrl(realPosition);

            ImageRequestBuilder builder = ImageLoaderManager.getInstance().newRequestBuilder();
            builder.scaleType(6);

            // An explicit size from setImageSize wins when either side is positive. Otherwise the
            // request uses a square of the shortest screen side, looked up once and kept in
            // screenSize.
            if (this.imageWidth > 0 || this.imageHeight > 0) {
                builder.size(this.imageWidth, this.imageHeight);
            } else {
                if (screenSize == 0) {
                    screenSize = BannerView.getShortestScreenSide(container.getContext());
                }
                // 使用屏幕最短的边
                builder.size(screenSize, screenSize);
            }

            ImageRequest request = builder.createRequest(container.getContext());
            ImageView created = request.createImageView(container.getContext());
            request.display(created, Uri.parse(url));
            this.arrays.append(realPosition, created);
            image = created;
        }
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Replacing the list drops every cached view, since those views were loaded from the old URLs.
     */
    public void setData(@Nullable List<String> data) {
        this.data = data;
        this.arrays.clear();
        notifyDataSetChanged();
    }

    public String getUrl(int pos) {
        return this.data != null ? this.data.get(toRealPosition(pos)) : null;
    }

    public int getRealCount() {
        return this.data != null ? this.data.size() : 0;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * implements method for {@link #notifyDataSetChanged()}
     *
     * @param object an {@link View}.
     * @return POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Takes width then height; leaving both at zero keeps the screen-based default size.
     */
    public void setImageSize(int width, int height) {
        this.imageHeight = height;
        this.imageWidth = width;
    }
}
