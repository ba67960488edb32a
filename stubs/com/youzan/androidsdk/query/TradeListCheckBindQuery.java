// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeListCheckBindQuery: asks the shop API (POST trade/bind/check)
// for whether the user's shop account is bound; answers true or false.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeListCheckBindQuery extends Query {

    public TradeListCheckBindQuery() {
        super("trade/bind/check", Boolean.class);
    }
}
