// Stands in for the YouZan SDK's com.youzan.androidsdk.model.trade.TradeOrderModel: one goods line of an order in the order list.
// Parsed by Gson from the shop API's JSON, keys in snake_case (title, image_url, price, num, ...).
package com.youzan.androidsdk.model.trade;

public class TradeOrderModel {
    private String title;
    private String imageUrl;
    private String price;
    private int num;
    private String skuValue;
    private ShopInfo shopInfo;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public String getSkuValue() {
        return skuValue;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public static class ShopInfo {
        private String shopName;

        public String getShopName() {
            return shopName;
        }
    }
}
