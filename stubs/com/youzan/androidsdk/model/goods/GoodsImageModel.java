// Stands in for the YouZan SDK's com.youzan.androidsdk.model.goods.GoodsImageModel: one picture of a goods item.
// Parsed by Gson from the shop API's JSON, keys in snake_case (url).
package com.youzan.androidsdk.model.goods;

public class GoodsImageModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
