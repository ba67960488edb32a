// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeCartAddQuery: asks the shop API (POST trade/cart/add)
// for puts a goods item into the cart (kdt_id, goods_id, sku_id, num, ...); answers true.
package com.youzan.androidsdk.query;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeCartAddQuery extends Query {

    public TradeCartAddQuery() {
        super("trade/cart/add", Boolean.class);
    }

    @Override
    protected void onSuccess(@NonNull Object data) {
        onSuccess((Boolean) data);
    }

    protected void onSuccess(@NonNull Boolean data) {
    }
}
