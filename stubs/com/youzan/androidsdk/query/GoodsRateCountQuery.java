// Stands in for the YouZan SDK's com.youzan.androidsdk.query.GoodsRateCountQuery: asks the shop API (POST goods/rate_count)
// for how many good, medium and bad reviews a goods item has (supplierKdtId, supplierGoodsId).
package com.youzan.androidsdk.query;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.model.reviews.ReviewsRateModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class GoodsRateCountQuery extends Query {

    public GoodsRateCountQuery() {
        super("goods/rate_count", ReviewsRateModel.class);
    }

    @Override
    protected void onSuccess(@NonNull Object data) {
        onSuccess((ReviewsRateModel) data);
    }

    protected void onSuccess(@NonNull ReviewsRateModel data) {
    }
}
