// Stands in for the YouZan SDK's com.youzan.androidsdk.model.goods.GoodsShareModel: what a page shares
// (title, desc, link, img_url, time_line_title), handed to the app's share event as JSON.
package com.youzan.androidsdk.model.goods;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public class GoodsShareModel {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    private String timeLineTitle;

    public String toJson() {
        return GSON.toJson(this);
    }

    /**
     * Null for empty or malformed JSON.
     */
    public static GoodsShareModel fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, GoodsShareModel.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTimeLineTitle(String timeLineTitle) {
        this.timeLineTitle = timeLineTitle;
    }
}
