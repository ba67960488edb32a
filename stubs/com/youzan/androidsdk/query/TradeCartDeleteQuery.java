// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeCartDeleteQuery: asks the shop API (POST trade/cart/delete)
// for takes goods out of the cart (goods_list); answers true.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeCartDeleteQuery extends Query {

    public TradeCartDeleteQuery() {
        super("trade/cart/delete", Boolean.class);
    }
}
