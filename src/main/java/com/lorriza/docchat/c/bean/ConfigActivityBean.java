/*
 * Holds configuration for an activity feature: a flag, an icon string with a separate Bitmap
 * field, two send_moment strings, a nested AndroidBean and a tag list. Each member is reached
 * through a plain getter and setter, with no logic tying one field to another.
 */
package com.lorriza.docchat.c.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class ConfigActivityBean implements Serializable {
    //默认为false
    private boolean isActivity;
    private String activity_icon;
    private String send_moment_img;
    private String send_moment_tip;
    private AndroidBean android;
    /**
     * Sits beside the activity_icon string, but nothing in this class links the two, so setting
     * one leaves the other unchanged.
     */
    private Bitmap activity_icon_bitmap;

    /**
     * 默认标签
     */
    private List<String> activity_tags;

    /**
     * The accessor names drop the "is" from the field name: isActivity() and setActivity() both
     * act on the field isActivity.
     */
    public boolean isActivity() {
        return isActivity;
    }

    public void setActivity(boolean activity) {
        isActivity = activity;
    }

    public String getActivity_icon() {
        return activity_icon;
    }

    public void setActivity_icon(String activity_icon) {
        this.activity_icon = activity_icon;
    }

    public String getSend_moment_img() {
        return send_moment_img;
    }

    public void setSend_moment_img(String send_moment_img) {
        this.send_moment_img = send_moment_img;
    }

    public String getSend_moment_tip() {
        return send_moment_tip;
    }

    public void setSend_moment_tip(String send_moment_tip) {
        this.send_moment_tip = send_moment_tip;
    }

    public AndroidBean getAndroid() {
        return android;
    }

    public void setAndroid(AndroidBean android) {
        this.android = android;
    }

    public Bitmap getActivity_icon_bitmap() {
        return activity_icon_bitmap;
    }

    public void setActivity_icon_bitmap(Bitmap activity_icon_bitmap) {
        this.activity_icon_bitmap = activity_icon_bitmap;
    }

    /**
     * Returns the stored list, not a copy, so callers share it with this bean.
     */
    public List<String> getActivity_tags() {
        return activity_tags;
    }

    public void setActivity_tags(List<String> activity_tags) {
        this.activity_tags = activity_tags;
    }

    @Override
    public String toString() {
        // The Bitmap is printed through its own toString, which does not include pixel data.
        return "ConfigActivityBean{" +
                "isActivity=" + isActivity +
                ", activity_icon='" + activity_icon + '\'' +
                ", send_moment_img='" + send_moment_img + '\'' +
                ", send_moment_tip='" + send_moment_tip + '\'' +
                ", android=" + android +
                ", activity_icon_bitmap=" + activity_icon_bitmap +
                ", activity_tags=" + activity_tags +
                '}';
    }
}
