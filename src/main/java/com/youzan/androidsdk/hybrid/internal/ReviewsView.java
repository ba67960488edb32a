/*
 * Shows product reviews as a vertical layout, with a tab switcher above a load-more list.
 * loadReviews creates and starts a presenter for the given ids. The presenter then calls back
 * through showReviews, appendReviews, setLoadState and setTabTitles. Tab switches and load-more
 * requests go back to that presenter, so loadReviews must be called before either can happen.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.reviews.ReviewItemModel;

import java.util.List;

public class ReviewsView extends LinearLayout implements ReviewsContract.ReviewsView, LoadMoreListView.OnLoadListener, TabSwitcherView.OnSwitchListener {

    /**
     * Null until loadReviews runs; each call replaces it with a new presenter.
     */
    private ReviewsContract.ReviewsPresenter reviewsPresenter;

    private LoadMoreListView reviewList;
    private ReviewItemBinder reviewAdapter;
    private TabSwitcherView tabSwitcher;

    public ReviewsView(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public ReviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
    }


    private void init(Context context) {

    }

    private void initLayouts(Context context) {

        // The switcher is added first, so it sits above the list in the vertical layout.
        setOrientation(VERTICAL);
        // add switcher at header
        setupSwitcherView(context);

        // add review list
        setupListView(context);

    }

    public void loadReviews(String kdt, String supplierKdtId, String supplierGoodsId) {
        reviewsPresenter = new ReviewsPresenterImpl(this, getContext(), kdt, supplierKdtId, supplierGoodsId);
        reviewsPresenter.start();
    }

    /**
     * True once loadReviews has run; nothing here sets the presenter back to null.
     */
    public boolean isLoading() {
        return reviewsPresenter != null;
    }

    private void setupListView(Context context) {
        reviewList = new LoadMoreListView(context);
        reviewList.setEmptyDesc(getResources().getString(R.string.yzappsdk_reviews_empty));
        reviewList.setLoadingDesc(getResources().getString(R.string.yzappsdk_reviews_loading));
        reviewList.setNoMoreDesc(getResources().getString(R.string.yzappsdk_reviews_no_more));
        reviewList.setLoadMoreDesc(getResources().getString(R.string.yzappsdk_reviews_load_more));
        reviewList.setLoadFailedDesc(getResources().getString(R.string.yzappsdk_reviews_load_failed));
        // A null divider removes the lines between review rows.
        reviewList.setDivider(null);
        // The list starts in the loading state, one of the states setLoadState passes through. The
        // empty state is used for empty results.
        reviewList.setState(LoadMoreListView.STATE_LOADING);
        // This view receives load-more and refresh events; refresh does nothing here.
        reviewList.setOnLoadListener(this);

        reviewAdapter = new ReviewItemBinder();
        reviewList.setAdapter(reviewAdapter);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(reviewList, layoutParams);
    }

    private void setupSwitcherView(Context context) {

        // The switcher is 24 dp tall, with 16 dp side margins and 12 dp top and bottom margins.
        int height = Ui.DimenUtils.dpToPx(24);
        int gapH = Ui.DimenUtils.dpToPx(16);
        int gapV = Ui.DimenUtils.dpToPx(12);

        tabSwitcher = new TabSwitcherView(context);
        tabSwitcher.setOnSwitchListener(this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(gapH, gapV, gapH, gapV);
        addView(tabSwitcher, layoutParams);
    }

    @Override
    public void onTabSelected(TabSwitcherView group, int position, String title) {
        // The tab position is turned into a rate filter by ReviewRate.rateFromIndex before it is
        // passed to the presenter.
        reviewsPresenter.filterByRate(ReviewRate.rateFromIndex(position));
    }

    @Override
    public void showReviews(List<ReviewItemModel> data) {

        // Data is replaced even when the list is empty, so an empty result clears earlier rows.
        // States other than empty are left to setLoadState.
        reviewAdapter.setData(data);

        // Null and empty are both shown as the empty state.
        if (data == null || data.isEmpty()) {
            reviewList.setState(LoadMoreListView.STATE_EMPTY);
        }
    }

    @Override
    public void appendReviews(List<ReviewItemModel> data) {
        // Adds the rows to the existing ones instead of replacing them.
        reviewAdapter.addAll(data);
    }

    @Override
    public void setLoadState(int state) {
        reviewList.setState(state);
    }

    @Override
    public void setTabTitles(List<String> titles) {
        tabSwitcher.setTitles(titles);
        // After new titles are set, the selection goes back to the first tab.
        tabSwitcher.selectTab(0);
    }

    @Override
    public void onLoadMore() {
        reviewsPresenter.loadMore();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void initialize() {
    }
}
