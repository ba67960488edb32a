// Stands in for the YouZan SDK's com.youzan.androidsdk.model.ump.PromotionOrderModel: a promotion on a whole order.
// Parsed by Gson from the shop API's JSON, keys in snake_case (promotion_type_id, promotion_name, desc, start_date, ...).
package com.youzan.androidsdk.model.ump;

public class PromotionOrderModel {
    private int promotionTypeId;
    private String promotionName;
    private String desc;
    private String startDate;
    private String endDate;

    public int getPromotionTypeId() {
        return promotionTypeId;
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
}
