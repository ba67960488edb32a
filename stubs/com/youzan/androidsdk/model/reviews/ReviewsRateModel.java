// Stands in for the YouZan SDK's com.youzan.androidsdk.model.reviews.ReviewsRateModel: how many good (best), medium (common) and bad reviews a goods item has.
// Parsed by Gson from the shop API's JSON, keys in snake_case (best_num, common_num, bad_num).
package com.youzan.androidsdk.model.reviews;

public class ReviewsRateModel {
    private int bestNum;
    private int commonNum;
    private int badNum;

    public int getBestNum() {
        return bestNum;
    }

    public int getCommonNum() {
        return commonNum;
    }

    public int getBadNum() {
        return badNum;
    }
}
