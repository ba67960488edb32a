// Stands in for the YouZan SDK's com.youzan.androidsdk.model.ump.PromotionItemModel: a promotion on a goods item; sku_id_list and sku_price_list are comma separated and go in pairs.
// Parsed by Gson from the shop API's JSON, keys in snake_case (promotion_id, promotion_type_id, promotion_alias, promotion_name, ...).
package com.youzan.androidsdk.model.ump;

public class PromotionItemModel {
    private String promotionId;
    private int promotionTypeId;
    private String promotionAlias;
    private String promotionName;
    private String desc;
    private String startDate;
    private String endDate;
    private String skuIdList;
    private String skuPriceList;

    public String getPromotionId() {
        return promotionId;
    }

    public int getPromotionTypeId() {
        return promotionTypeId;
    }

    public String getPromotionAlias() {
        return promotionAlias;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getDesc() {
        return desc;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSkuIdList() {
        return skuIdList;
    }

    public String getSkuPriceList() {
        return skuPriceList;
    }
}
