// Stands in for the YouZan SDK's com.youzan.androidsdk.model.ump.PromotionModel: the promotions of a goods item.
// Parsed by Gson from the shop API's JSON, keys in snake_case (item_promotion, order_promotions, goods_points).
package com.youzan.androidsdk.model.ump;

import java.util.List;

public class PromotionModel {
    private PromotionItemModel itemPromotion;
    private List<PromotionOrderModel> orderPromotions;
    private PromotionPointsExchangeModel goodsPoints;

    public PromotionItemModel getItemPromotion() {
        return itemPromotion;
    }

    public List<PromotionOrderModel> getOrderPromotions() {
        return orderPromotions;
    }

    public PromotionPointsExchangeModel getGoodsPoints() {
        return goodsPoints;
    }
}
