// Stands in for the YouZan SDK's com.youzan.androidsdk.model.reviews.ReviewItemModel: one review of a goods item.
// Parsed by Gson from the shop API's JSON, keys in snake_case (review, rate, fans_nickname, fans_picture, ...).
package com.youzan.androidsdk.model.reviews;

import java.util.List;

public class ReviewItemModel {
    private String review;
    private int rate;
    private String fansNickname;
    private String fansPicture;
    private String createdTime;
    private List<String> picture;
    private String sellerComment;

    public String getReview() {
        return review;
    }

    public int getRate() {
        return rate;
    }

    public String getFansNickname() {
        return fansNickname;
    }

    public String getFansPicture() {
        return fansPicture;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public List<String> getPicture() {
        return picture;
    }

    public String getSellerComment() {
        return sellerComment;
    }
}
