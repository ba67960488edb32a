/*
 * Carries data about a moment or activity post between screens: an activity flag, a tip string,
 * and the image as both a string and a Bitmap.
 */
package com.lorriza.docchat.c.eventbean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ActivityEvent implements Serializable {
    private boolean isActivity;
    private String sen_moment_tip;
    /**
     * The image is held in two independent fields, a string and a decoded Bitmap; no setter keeps
     * them in sync, so senders fill whichever one the receiver reads.
     */
    private String send_moment_img;
    private Bitmap send_moment_img_bitmap;

    public boolean isActivity() {
        return isActivity;
    }

    public void setActivity(boolean activity) {
        isActivity = activity;
    }

    public String getSen_moment_tip() {
        return sen_moment_tip;
    }

    public void setSen_moment_tip(String sen_moment_tip) {
        this.sen_moment_tip = sen_moment_tip;
    }

    public String getSend_moment_img() {
        return send_moment_img;
    }

    public void setSend_moment_img(String send_moment_img) {
        this.send_moment_img = send_moment_img;
    }

    public Bitmap getSend_moment_img_bitmap() {
        return send_moment_img_bitmap;
    }

    public void setSend_moment_img_bitmap(Bitmap send_moment_img_bitmap) {
        this.send_moment_img_bitmap = send_moment_img_bitmap;
    }
}
