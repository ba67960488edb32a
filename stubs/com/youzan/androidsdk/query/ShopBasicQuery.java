// Stands in for the YouZan SDK's com.youzan.androidsdk.query.ShopBasicQuery: asks the shop API (POST shop/basic)
// for a shop's name, logo, home page and certification (kdt_id).
package com.youzan.androidsdk.query;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class ShopBasicQuery extends Query {

    public ShopBasicQuery() {
        super("shop/basic", ShopBasicModel.class);
    }

    @Override
    protected void onSuccess(@NonNull Object data) {
        onSuccess((ShopBasicModel) data);
    }

    protected void onSuccess(@NonNull ShopBasicModel data) {
    }
}
