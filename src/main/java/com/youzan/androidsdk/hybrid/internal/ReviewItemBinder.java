/*
 * Binds one review model onto a ReviewItemView in a list. createView builds the row, and bindView
 * casts the recycled view and the data to their concrete types before filling every field.
 * bindReview uses the rate label when the review text is empty and a default avatar when no fan
 * picture is given. It sets pictures before the seller comment because the row stacks the comment
 * below whatever view was placed last.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.reviews.ReviewItemModel;

/**
 * Review adapter, delegates to bind the review data to the corresponding view.
 * <p/>
 * displays a {@link ReviewItemView}.
 * <p/>
 * bind the review data {@link ReviewItemModel} to a {@link ReviewItemView}.
 */
public class ReviewItemBinder extends ModelAdapter {

    private static final String DEFAULT_AVATAR_URL = "https://img.cdn.example/upload_files/avatar.png";

    /**
     * Rows are read-only, so list items are not clickable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * create a ReviewItemView
     */
    @Override
    public View createView(Context context) {
        return createReviewView(context);
    }

    public ReviewItemView createReviewView(Context context) {
        return new ReviewItemView(context);
    }

    /**
     * bind review data to ReviewItemView
     */
    @Override
    public void bindView(Context context, View convertView, int position, Object data) {
        // The casts assume the view was made by createView and the data is a ReviewItemModel;
        // anything else throws ClassCastException.
        bindReview(context, (ReviewItemView) convertView, position, (ReviewItemModel) data);
    }

    public void bindReview(Context context, ReviewItemView holder, int position, ReviewItemModel
            data) {
        String reviewContent = data.getReview();
        // The first row hides its top divider, so no line sits above the first review.
        holder.setDividerHidden(position==0);

        if (TextUtils.isEmpty(reviewContent)) {
            reviewContent = ReviewRate.toString(data.getRate());
        }
        holder.setReviewContent(reviewContent);
        holder.setNickname(data.getFansNickname());
        holder.setAvatarUrl(TextUtils.isEmpty(data.getFansPicture()) ? DEFAULT_AVATAR_URL : data.getFansPicture());
        holder.setCreateTime(data.getCreatedTime());
        holder.setBackgroundColor(Color.WHITE);
        holder.setPictures(data.getPicture());

        String sellerComment = data.getSellerComment();
        if (!TextUtils.isEmpty(sellerComment)) {
            sellerComment = context.getResources().getString(R.string.yzappsdk_reviews_seller_comment, sellerComment);
        }
        holder.setSellerComment(sellerComment);
    }

}
