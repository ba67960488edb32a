/*
 * Loads a product's reviews page by page for the view and reacts to changes of the rate filter.
 * start fetches the count for each rate and turns them into four tab titles. filterByRate resets
 * to page 1 and loads when the rate changes, and loadMore requests the page currentPage now holds.
 * currentPage and rateType are the shared state: a successful reply that leaves pages remaining
 * advances currentPage. Any reply is dropped if either value changed since its request was sent.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.reviews.PaginatorModel;
import com.youzan.androidsdk.model.reviews.ReviewItemModel;
import com.youzan.androidsdk.model.reviews.ReviewsModel;
import com.youzan.androidsdk.model.reviews.ReviewsRateModel;
import com.youzan.androidsdk.query.GoodsRateCountQuery;
import com.youzan.androidsdk.query.GoodsReviewsQuery;

import java.util.LinkedList;
import java.util.List;

final class ReviewsPresenterImpl implements ReviewsContract.ReviewsPresenter {

    private final ReviewsContract.ReviewsView view;
    private final Context mContext;
    private final String kdtId, supplierKdtId, supplierGoodsId;

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * INITIAL_PAGE is where paging restarts, and FIRST_PAGE is the page that replaces the list
     * instead of appending to it. Both are 1, so a reload after a reset replaces the list.
     */
    private static final int INITIAL_PAGE = 1;

    private int currentPage = INITIAL_PAGE;
    /**
     * -1 matches none of ReviewRate's constants, so the first filterByRate call always differs
     * from it and starts the first load.
     */
    private int rateType = -1;

    public ReviewsPresenterImpl(ReviewsContract.ReviewsView view, Context context,
                                String kdtId, String supplierKdtId, String supplierGoodsId) {
        this.view = view;
        mContext = context;
        this.kdtId = kdtId;
        this.supplierKdtId = supplierKdtId;
        this.supplierGoodsId = supplierGoodsId;
    }

    /**
     * filter by rate type
     * @param type 0 for RATE_ALL（to show all reviews）<br/>
     *             30 for RATE_GOOD（to show good reviews）<br/>
     *             20 for RATE_MEDIUM（to show medium reviews）<br/>
     *             10 for RATE_BAD（to show bad reviews）<br/>
     */
    @Override
    public void filterByRate(int type) {
        // Selecting the current rate again does nothing, so a repeated tab selection does not
        // restart paging.
        if (type != rateType) {
            currentPage = INITIAL_PAGE;
            rateType = type;

            loadReviews();
        }
    }

    /**
     * 加载商品评论列表
     */
    private void loadReviews() {
        // Snapshot of this request's rate and page; the callbacks compare it with the live fields
        // to recognise a stale reply.
        final int requestRate = rateType;
        final int requestPage = currentPage;
        Http.attach(mContext, true)
                .put("kdtId", kdtId)
                .put("supplierKdtId", supplierKdtId)
                .put("supplierGoodsId", supplierGoodsId)
                .put("avatar", 1)
                .put("rate", rateType)
                .put("page", currentPage)
                .put("pageSize", PAGE_SIZE)
                .intercept(new TokenInterceptor())
                .with(new GoodsReviewsQuery() {

                    @Override
                    public void onSuccess(@NonNull ReviewsModel reviewModel) {
                        if (requestRate != rateType || requestPage != currentPage) {
                            return; // reply for a filter or page no longer current
                        }
                        PaginatorModel paginator = reviewModel.getPaginator();
                        List<ReviewItemModel> reviews = reviewModel.getItems();
                        // A total of zero or less clears the list with null and shows the empty
                        // state, whichever page was requested.
                        if (paginator.getTotalCount() <= 0) {
                            view.showReviews(null);
                            view.setLoadState(LoadMoreListView.STATE_EMPTY); // no reviews
                        } else {
                            // Page 1 replaces the list, so switching filters drops the previous
                            // rate's reviews; later pages are appended.
                            if (currentPage == FIRST_PAGE) {
                                view.showReviews(reviews);
                            } else {
                                view.appendReviews(reviews);
                            }
                            // More pages remain while the reviews delivered so far fall short of
                            // the total. Page 2 of size 10 with 25 reviews gives 20 < 25, so
                            // currentPage becomes 3. Page 3 gives 30, which is not below 25, so
                            // paging ends.
                            if (paginator.getPage() * paginator.getPageSize() < paginator.getTotalCount()) {
                                currentPage++;
                                view.setLoadState(LoadMoreListView.STATE_LOAD_MORE); // more pages left
                            } else {
                                view.setLoadState(LoadMoreListView.STATE_NO_MORE); // last page reached
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull YouzanException exception) {
                        if (requestRate != rateType || requestPage != currentPage) {
                            return; // reply for a filter or page no longer current
                        }
                        // currentPage is left unchanged on failure, so the next loadMore retries
                        // the same page.
                        view.setLoadState(LoadMoreListView.STATE_FAILED); // request failed
                    }
                });
    }

    /**
     * Requests the page currentPage holds, which only a successful reply advances.
     */
    @Override
    public void loadMore() {
        loadReviews();
    }

    /**
     * 根据商品 ID 获取商品评价标签及对应的数量
     */
    @Override
    public void start() {
        Http.attach(mContext, true)
                .put("supplierKdtId", supplierKdtId)
                .put("supplierGoodsId", supplierGoodsId)
                .intercept(new TokenInterceptor())
                .with(new GoodsRateCountQuery() {
                    @Override
                    public void onSuccess(@NonNull ReviewsRateModel reviewsRate) {
                        // Tab titles are set only on success; on failure the list shows the failed
                        // state instead.
                        view.setTabTitles(buildTabTitles(reviewsRate));
                    }

                    @Override
                    public void onFailure(@NonNull YouzanException exception) {
                        view.setLoadState(LoadMoreListView.STATE_FAILED); // request failed
                    }
                });
    }

    private List<String> buildTabTitles(ReviewsRateModel reviewRate) {
        List<String> titleList = new LinkedList<>();
        // The all tab gets a count of 0, which describeRateWithCount ignores for RATE_ALL. The
        // order all, good, medium, bad matches ReviewRate.rateFromIndex.
        titleList.add(ReviewRate.describeRateWithCount(ReviewRate.RATE_ALL,
                0));
        titleList.add(ReviewRate.describeRateWithCount(ReviewRate.RATE_GOOD,
                reviewRate.getBestNum()));
        titleList.add(ReviewRate.describeRateWithCount(ReviewRate.RATE_MEDIUM,
                reviewRate.getCommonNum()));
        titleList.add(ReviewRate.describeRateWithCount(ReviewRate.RATE_BAD,
                reviewRate.getBadNum()));

        return titleList;
    }
}
