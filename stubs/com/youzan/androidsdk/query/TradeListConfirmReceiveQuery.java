// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeListConfirmReceiveQuery: asks the shop API (POST trade/order/confirm_receive)
// for confirms an order was received (tid, kdt_id); answers true.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeListConfirmReceiveQuery extends Query {

    public TradeListConfirmReceiveQuery() {
        super("trade/order/confirm_receive", Boolean.class);
    }
}
