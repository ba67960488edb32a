// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradePaidQuery: asks the shop API (POST trade/paid)
// for a paid order's result page (order_no).
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.model.trade.TradePaidModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class TradePaidQuery extends Query {

    public TradePaidQuery() {
        super("trade/paid", TradePaidModel.class);
    }
}
