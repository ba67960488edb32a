// Stands in for the YouZan SDK's com.youzan.androidsdk.query.GoodsPromotionQuery: asks the shop API (POST goods/promotion)
// for the promotions of a goods item (kdt_id, item_id, item_alias).
package com.youzan.androidsdk.query;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.model.ump.PromotionModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class GoodsPromotionQuery extends Query {

    public GoodsPromotionQuery() {
        super("goods/promotion", PromotionModel.class);
    }

    @Override
    protected void onSuccess(@NonNull Object data) {
        onSuccess((PromotionModel) data);
    }

    protected void onSuccess(@NonNull PromotionModel data) {
    }
}
