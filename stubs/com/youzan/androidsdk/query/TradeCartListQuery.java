// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeCartListQuery: asks the shop API (POST trade/cart/list)
// for a shop's cart (kdt_id).
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.model.trade.TradeCartFormatModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeCartListQuery extends Query {

    public TradeCartListQuery() {
        super("trade/cart/list", TradeCartFormatModel.class);
    }
}
