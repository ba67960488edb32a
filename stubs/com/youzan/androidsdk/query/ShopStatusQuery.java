// Stands in for the YouZan SDK's com.youzan.androidsdk.query.ShopStatusQuery: asks the shop API (POST shop/status)
// for which shop features are on (kdt_id).
package com.youzan.androidsdk.query;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class ShopStatusQuery extends Query {

    public ShopStatusQuery() {
        super("shop/status", ShopStatusModel.class);
    }

    @Override
    protected void onSuccess(@NonNull Object data) {
        onSuccess((ShopStatusModel) data);
    }

    protected void onSuccess(@NonNull ShopStatusModel data) {
    }
}
