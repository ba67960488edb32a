// Stands in for the YouZan SDK's com.youzan.androidsdk.model.goods.GoodsSkuModel: one SKU of a goods item; properties_name is "kid:vid;kid:vid" of the sku tree.
// Parsed by Gson from the shop API's JSON, keys in snake_case (sku_id, properties_name, quantity, price).
package com.youzan.androidsdk.model.goods;

public class GoodsSkuModel {
    private String skuId;
    private String propertiesName;
    private int quantity;
    private double price;

    public String getSkuId() {
        return skuId;
    }

    public String getPropertiesName() {
        return propertiesName;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }
}
