/*
 * Hosts the goods detail tabs: a 42dp TabStrip above a PagingViewPager. Its DetailPagerAdapter
 * builds page 0 as a WhitelistWebView for the detail content and page 1 as a ReviewsView.
 * bindDetail stores the content and ids, sets one or two titles, then links the strip to the
 * pager. Selecting page 1 starts loading reviews.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.Ui.DimenUtils;

public class GoodsTabLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private TabStrip tabs; // tabs
    private PagingViewPager viewPager;
    private DetailPagerAdapter pagerAdapter;
    private WhitelistWebView detailContentView; // 电脑版详情
    /**
     * Null until the adapter creates page 1.
     */
    @Nullable private ReviewsView reviewsView; // 商品评论
    private String detailContent;
    private String kdtId;
    private String goodsId;

    public GoodsTabLayout(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public GoodsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
    }

    private void init(Context context) {
    }

    private void initLayouts(Context context) {
        // tabs
        tabs = createTabs(context);
        tabs.setOnPageChangeListener(this);
        // The generated id lets the pager be placed BELOW the strip.
        tabs.setId(Ui.ViewUtils.generateId());
        LayoutParams tabLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(42));
        tabLp.addRule(ALIGN_PARENT_TOP);
        tabs.setLayoutParams(tabLp);
        addView(tabs);

        // view pager
        viewPager = new PagingViewPager(context);
        LayoutParams pagerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pagerLp.addRule(BELOW, tabs.getId());
        viewPager.setLayoutParams(pagerLp);
        addView(viewPager);

        pagerAdapter = new DetailPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Titles are set before tabs.setViewPager, so the strip sees one title, or two when
     * showReviews is true.
     */
    public void bindDetail(String detailContent, boolean showReviews, String kdtId, String goodsId) {
        this.detailContent = detailContent;
        this.kdtId = kdtId;
        this.goodsId = goodsId;
        setTabTitle(buildTabTitles(showReviews));
        tabs.setViewPager(viewPager);
    }

    /**
     * Uses detailContentView, which exists only after the adapter has created page 0.
     */
    public void refreshDetailData() {
        detailContentView.loadContent(detailContent);
    }

    /**
     * Creating the page also stores it in detailContentView, which refreshDetailData relies on.
     */
    private View createDetailView(Context context) {
        detailContentView = new WhitelistWebView(context);
        return detailContentView;
    }

    private TabStrip createTabs(Context context) {
        TabStrip tabs = new TabStrip(context);
        tabs.setBackgroundColor(0xfff9f9f9);
        tabs.setTextSize(16);
        tabs.setTextColor(0xff333333);
        tabs.setIndicatorColor(0xffff7700);
        tabs.setIndicatorHeight(DimenUtils.dpToPx(2));
        tabs.setTabTextHighlightColor(0xffff6600);

        return tabs;
    }

    public void setTabTitle(String... titles) {
        pagerAdapter.setData(titles);
    }

    private ReviewsView createReviewsView(Context context) {
        reviewsView = new ReviewsView(context);
        return reviewsView;
    }

    private String[] buildTabTitles(boolean hasReview) {
        String[] titles = new String[hasReview ? 2 : 1];
        titles[0] = getResources().getString(R.string.yzappsdk_detail_title_goods);
        if (hasReview) {
            titles[1] = getResources().getString(R.string.yzappsdk_detail_title_review);
        }
        return titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only page 1, the reviews page, reacts, and a load that is already running is not
        // restarted.
        if (position == 1) {
            if (reviewsView != null && !reviewsView.isLoading()) {
                reviewsView.loadReviews(this.kdtId, this.kdtId, this.goodsId);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class DetailPagerAdapter extends ViewPagerAdapter {

        @Override
        public int getDefaultLimit() {
            return 2;
        }

        @Override
        public View createPage(Context context, int i) {
            // Any index other than 0 or 1 returns null.
            View page = null;
            switch (i) {
                case 0:
                    page = createDetailView(context);
                    break;
                case 1:
                    page = createReviewsView(context);
                    break;
            }
            return page;
        }

    }

}
