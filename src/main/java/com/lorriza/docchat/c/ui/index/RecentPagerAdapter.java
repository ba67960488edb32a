/*
 * Feeds a ViewPager with one banner page per BannerDetail, each page inflated from
 * recent_view_pager and holding an ImageView. The pages are built ahead of time and cached in
 * mViews by position. instantiateItem attaches the cached page, loads its image once and stores
 * the BannerDetail on the ImageView for the shared click listener. notifyDataSetChanged rebuilds
 * the cache, and getItemPosition then reports the old pages as gone so the pager recreates them.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.BannerDetail;
import com.lorriza.docchat.c.common.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class RecentPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<BannerDetail> bannerDetails;
    private LayoutInflater mInflater;
    /**
     * Cached pages in the same order as bannerDetails, and each page's tag is its ImageView.
     * destroyItem leaves entries here, so a page that scrolls back into range is reused.
     */
    private List<View> mViews = new ArrayList<>();
    private View.OnClickListener mOnclickListener;
    private DisplayImageOptions mDisplayImageOptions;

    public RecentPagerAdapter(Context context, List<BannerDetail> imageUrls, View.OnClickListener onClickListener) {
        mContext = context;
        bannerDetails = imageUrls;
        mInflater = LayoutInflater.from(mContext);
        mOnclickListener = onClickListener;
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.color.activity_background);
        for (int i = 0; i < bannerDetails.size(); i++) {
            View view = mInflater.inflate(R.layout.recent_view_pager, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            view.setTag(imageView);
            mViews.add(view);
        }
    }

    @Override
    public int getCount() {
        return bannerDetails == null ? 0 : bannerDetails
                .size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        ImageView imageView = (ImageView) view.getTag();
        // A detached cached page keeps its drawable, so the image is only requested the first time
        // a page is shown after the cache was built.
        if(imageView.getDrawable() == null) {
            ImageLoaderHelper.getInstance().displayImage(bannerDetails.get(position).getBannerImage(), imageView, mDisplayImageOptions);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // This keyed tag is separate from the page's own tag and lets mOnclickListener read the
        // BannerDetail from the clicked view.
        imageView.setTag(R.id.position,bannerDetails.get(position));
        imageView.setOnClickListener(mOnclickListener);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages from before the last notifyDataSetChanged are not in the rebuilt list, so they get
        // POSITION_NONE and the pager destroys and re-instantiates them.
        int index = mViews.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public void notifyDataSetChanged() {
        mViews.clear();
        for (int i = 0; i < bannerDetails.size(); i++) {
            View view = mInflater.inflate(R.layout.recent_view_pager, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            view.setTag(imageView);
            mViews.add(view);
        }
        super.notifyDataSetChanged();
    }
}
