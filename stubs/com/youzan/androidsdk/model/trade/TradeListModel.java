// Stands in for the YouZan SDK's com.youzan.androidsdk.model.trade.TradeListModel: one page of the user's orders and how many there are in all.
// Parsed by Gson from the shop API's JSON, keys in snake_case (total_results, trades).
package com.youzan.androidsdk.model.trade;

import java.util.List;

public class TradeListModel {
    private int totalResults;
    private List<TradeDetailModel> trades;

    public int getTotalResults() {
        return totalResults;
    }

    public List<TradeDetailModel> getTrades() {
        return trades;
    }
}
