// Stands in for the YouZan SDK's com.youzan.androidsdk.model.trade.TradeBillModel: an order bill; url is its page.
// Parsed by Gson from the shop API's JSON, keys in snake_case (url).
package com.youzan.androidsdk.model.trade;

public class TradeBillModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
