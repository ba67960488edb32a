// Stands in for the YouZan SDK's com.youzan.androidsdk.model.shop.ShopStatusModel: which features a shop has switched on.
// Parsed by Gson from the shop API's JSON, keys in snake_case (set_shopping_cart, set_customer_reviews, set_buy_record).
package com.youzan.androidsdk.model.shop;

public class ShopStatusModel {
    private boolean setShoppingCart;
    private boolean setCustomerReviews;
    private boolean setBuyRecord;

    public boolean isSetShoppingCart() {
        return setShoppingCart;
    }

    public boolean isSetCustomerReviews() {
        return setCustomerReviews;
    }

    public boolean isSetBuyRecord() {
        return setBuyRecord;
    }
}
