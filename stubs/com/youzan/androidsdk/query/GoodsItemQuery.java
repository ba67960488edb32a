// Stands in for the YouZan SDK's com.youzan.androidsdk.query.GoodsItemQuery: asks the shop API (POST goods/item)
// for a goods item with its SKUs (num_iid or alias, extend_fields).
package com.youzan.androidsdk.query;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class GoodsItemQuery extends Query {

    public GoodsItemQuery() {
        super("goods/item", GoodsDetailModel.class);
    }

    @Override
    protected void onSuccess(@NonNull Object data) {
        onSuccess((GoodsDetailModel) data);
    }

    protected void onSuccess(@NonNull GoodsDetailModel data) {
    }
}
