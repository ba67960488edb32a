// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeListQuery: asks the shop API (POST trade/list)
// for one page of the user's orders (order_state, kdt_id, page_size, page_no).
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.model.trade.TradeListModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeListQuery extends Query {

    public TradeListQuery() {
        super("trade/list", TradeListModel.class);
    }
}
