// Stands in for the YouZan SDK's com.youzan.androidsdk.model.ump.PromotionPointsExchangeModel: a points-exchange promotion on a goods item.
// Parsed by Gson from the shop API's JSON, keys in snake_case (promotion_type_id, promotion_name, start_date, end_date).
package com.youzan.androidsdk.model.ump;

public class PromotionPointsExchangeModel {
    private int promotionTypeId;
    private String promotionName;
    private String startDate;
    private String endDate;

    public int getPromotionTypeId() {
        return promotionTypeId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
