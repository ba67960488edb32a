// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeBillUrlQuery: asks the shop API (POST trade/bill/url)
// for an order bill for one goods item bought now (kdt_id, goods_id, sku_id, num, price, ...); answers the bill page's url.
package com.youzan.androidsdk.query;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.model.trade.TradeBillModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeBillUrlQuery extends Query {

    public TradeBillUrlQuery() {
        super("trade/bill/url", TradeBillModel.class);
    }

    @Override
    protected void onSuccess(@NonNull Object data) {
        onSuccess((TradeBillModel) data);
    }

    protected void onSuccess(@NonNull TradeBillModel data) {
    }
}
