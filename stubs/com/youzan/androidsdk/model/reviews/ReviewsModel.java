// Stands in for the YouZan SDK's com.youzan.androidsdk.model.reviews.ReviewsModel: one page of reviews.
// Parsed by Gson from the shop API's JSON, keys in snake_case (items, paginator).
package com.youzan.androidsdk.model.reviews;

import java.util.List;

public class ReviewsModel {
    private List<ReviewItemModel> items;
    private PaginatorModel paginator;

    public List<ReviewItemModel> getItems() {
        return items;
    }

    public PaginatorModel getPaginator() {
        return paginator;
    }
}
