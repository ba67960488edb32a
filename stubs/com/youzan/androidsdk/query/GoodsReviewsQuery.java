// Stands in for the YouZan SDK's com.youzan.androidsdk.query.GoodsReviewsQuery: asks the shop API (POST goods/reviews)
// for one page of a goods item's reviews (kdtId, supplierKdtId, supplierGoodsId, avatar, rate, page, pageSize).
package com.youzan.androidsdk.query;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.model.reviews.ReviewsModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class GoodsReviewsQuery extends Query {

    public GoodsReviewsQuery() {
        super("goods/reviews", ReviewsModel.class);
    }

    @Override
    protected void onSuccess(@NonNull Object data) {
        onSuccess((ReviewsModel) data);
    }

    protected void onSuccess(@NonNull ReviewsModel data) {
    }
}
