// Stands in for the YouZan SDK's com.youzan.androidsdk.query.ShopMultipleStoreSettingQuery: asks the shop API (POST shop/multistore_setting)
// for whether a shop runs several stores (kdt_id).
package com.youzan.androidsdk.query;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.model.shop.ShopMultiStoreSettingModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class ShopMultipleStoreSettingQuery extends Query {

    public ShopMultipleStoreSettingQuery() {
        super("shop/multistore_setting", ShopMultiStoreSettingModel.class);
    }

    @Override
    protected void onSuccess(@NonNull Object data) {
        onSuccess((ShopMultiStoreSettingModel) data);
    }

    protected void onSuccess(@NonNull ShopMultiStoreSettingModel data) {
    }
}
