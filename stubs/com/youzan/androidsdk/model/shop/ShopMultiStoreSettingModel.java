// Stands in for the YouZan SDK's com.youzan.androidsdk.model.shop.ShopMultiStoreSettingModel: whether a shop runs several stores (status 1: yes, its goods open as web pages).
// Parsed by Gson from the shop API's JSON, keys in snake_case (status).
package com.youzan.androidsdk.model.shop;

public class ShopMultiStoreSettingModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
