// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeListLaterReceiveQuery: asks the shop API (POST trade/order/later_receive)
// for puts off an order's receipt (tid, kdt_id); answers true.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeListLaterReceiveQuery extends Query {

    public TradeListLaterReceiveQuery() {
        super("trade/order/later_receive", Boolean.class);
    }
}
