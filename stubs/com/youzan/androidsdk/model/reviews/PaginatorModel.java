// Stands in for the YouZan SDK's com.youzan.androidsdk.model.reviews.PaginatorModel: the page of a review list.
// Parsed by Gson from the shop API's JSON, keys in snake_case (page, page_size, total_count).
package com.youzan.androidsdk.model.reviews;

public class PaginatorModel {
    private int page;
    private int pageSize;
    private int totalCount;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
