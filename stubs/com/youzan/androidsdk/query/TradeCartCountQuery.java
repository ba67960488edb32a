// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeCartCountQuery: asks the shop API (POST trade/cart/count)
// for how many goods the cart holds (kdt_id); answers a number.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeCartCountQuery extends Query {

    public TradeCartCountQuery() {
        super("trade/cart/count", Integer.class);
    }
}
