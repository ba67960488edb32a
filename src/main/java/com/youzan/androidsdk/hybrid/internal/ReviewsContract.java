/*
 * Pairs the review list view with its presenter: the presenter loads and filters reviews, then
 * pushes tab titles, pages of reviews and load states back through the view.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.reviews.ReviewItemModel;

import java.util.List;

interface ReviewsContract {

    interface ReviewsView extends ViewHost {

        void setTabTitles(List<String> titles);

        void showReviews(List<ReviewItemModel> reviews);

        void appendReviews(List<ReviewItemModel> reviews);

        void setLoadState(int state);
    }

    interface ReviewsPresenter extends Startable {

        void filterByRate(int rate);

        void loadMore();
    }
}
