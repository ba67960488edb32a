// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeListCancelOrderQuery: asks the shop API (POST trade/order/cancel)
// for cancels an order (tid, kdt_id); answers true.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeListCancelOrderQuery extends Query {

    public TradeListCancelOrderQuery() {
        super("trade/order/cancel", Boolean.class);
    }
}
