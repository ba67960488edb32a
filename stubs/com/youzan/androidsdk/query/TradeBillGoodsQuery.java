// Stands in for the YouZan SDK's com.youzan.androidsdk.query.TradeBillGoodsQuery: asks the shop API (POST trade/bill/goods)
// for an order bill made from cart goods (kdt_id, goods_list, source, order_type, order_from); answers the bill page's url.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.model.trade.TradeBillModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeBillGoodsQuery extends Query {

    public TradeBillGoodsQuery() {
        super("trade/bill/goods", TradeBillModel.class);
    }
}
