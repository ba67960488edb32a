/*
 * A serializable holder for four background-image URL strings, paired with four Bitmap slots. The
 * pairs cover two item kinds, each in a default and an active state. Each string and each Bitmap
 * is set on its own, and no code here loads a Bitmap from its URL.
 */
package com.lorriza.docchat.c.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the field list changes the derived one and
 * breaks reading older serialized copies.
 */
public class AndroidBean implements Serializable {

    private String default_hongbao_bk_img;// 默认未领取

    private String active_hongbao_bk_img;// 红包未开启

    private String default_activity_bk_img;// 默认未领取

    private String active_activity_bk_img;// 默认已领取

    /**
     * The Bitmap slots are filled independently of the URL fields above. Setting a URL neither
     * loads nor clears its matching Bitmap, so callers must keep each pair in step.
     */
    private Bitmap default_hongbao_bk_img_btimap;// 默认未领取

    private Bitmap active_hongbao_bk_img_btimap;// 红包未开启

    private Bitmap default_activity_bk_img_bitmap;// 默认未领取

    private Bitmap active_activity_bk_img_bitmap;// 默认已领取

    public String getDefault_hongbao_bk_img() {
        return default_hongbao_bk_img;
    }

    public void setDefault_hongbao_bk_img(String default_hongbao_bk_img) {
        this.default_hongbao_bk_img = default_hongbao_bk_img;
    }

    public String getActive_hongbao_bk_img() {
        return active_hongbao_bk_img;
    }

    public void setActive_hongbao_bk_img(String active_hongbao_bk_img) {
        this.active_hongbao_bk_img = active_hongbao_bk_img;
    }

    public String getDefault_activity_bk_img() {
        return default_activity_bk_img;
    }

    public void setDefault_activity_bk_img(String default_activity_bk_img) {
        this.default_activity_bk_img = default_activity_bk_img;
    }

    public String getActive_activity_bk_img() {
        return active_activity_bk_img;
    }

    public void setActive_activity_bk_img(String active_activity_bk_img) {
        this.active_activity_bk_img = active_activity_bk_img;
    }

    /**
     * Accessor names copy the field spelling exactly: "btimap" for the two hongbao Bitmaps and
     * "bitmap" for the two activity Bitmaps. Callers must match each one as written.
     */
    public Bitmap getDefault_hongbao_bk_img_btimap() {
        return default_hongbao_bk_img_btimap;
    }

    public void setDefault_hongbao_bk_img_btimap(Bitmap default_hongbao_bk_img_btimap) {
        this.default_hongbao_bk_img_btimap = default_hongbao_bk_img_btimap;
    }

    public Bitmap getActive_hongbao_bk_img_btimap() {
        return active_hongbao_bk_img_btimap;
    }

    public void setActive_hongbao_bk_img_btimap(Bitmap active_hongbao_bk_img_btimap) {
        this.active_hongbao_bk_img_btimap = active_hongbao_bk_img_btimap;
    }

    public Bitmap getDefault_activity_bk_img_bitmap() {
        return default_activity_bk_img_bitmap;
    }

    public void setDefault_activity_bk_img_bitmap(Bitmap default_activity_bk_img_bitmap) {
        this.default_activity_bk_img_bitmap = default_activity_bk_img_bitmap;
    }

    public Bitmap getActive_activity_bk_img_bitmap() {
        return active_activity_bk_img_bitmap;
    }

    public void setActive_activity_bk_img_bitmap(Bitmap active_activity_bk_img_bitmap) {
        this.active_activity_bk_img_bitmap = active_activity_bk_img_bitmap;
    }

    @Override
    public String toString() {
        // Only the four URL strings are printed, and the Bitmap fields are left out of the text.
        return "AndroidBean{" +
                "default_hongbao_bk_img='" + default_hongbao_bk_img + '\'' +
                ", active_hongbao_bk_img='" + active_hongbao_bk_img + '\'' +
                ", default_activity_bk_img='" + default_activity_bk_img + '\'' +
                ", active_activity_bk_img='" + active_activity_bk_img + '\'' +
                '}';
    }
}
