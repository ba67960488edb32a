// Stands in for the YouZan SDK's com.youzan.androidsdk.model.trade.TradeCartFormatModel: a shop's cart: its goods, the goods no longer to be had, and the shop.
// Parsed by Gson from the shop API's JSON, keys in snake_case (kdt_id, title, shop_url, goods_list, ...).
package com.youzan.androidsdk.model.trade;

import java.util.List;

public class TradeCartFormatModel {
    private String kdtId;
    private String title;
    private String shopUrl;
    private List<TradeCartGoodsModel> goodsList;
    private List<TradeCartGoodsModel> unavailableGoodsList;

    public String getKdtId() {
        return kdtId;
    }

    public String getTitle() {
        return title;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public List<TradeCartGoodsModel> getGoodsList() {
        return goodsList;
    }

    public List<TradeCartGoodsModel> getUnavailableGoodsList() {
        return unavailableGoodsList;
    }
}
