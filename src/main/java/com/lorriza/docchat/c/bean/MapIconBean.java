/*
 * Holds one string, send_moment_img, with an accessor pair and a toString. The snake_case spelling
 * is kept in both the field and the accessor names.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class MapIconBean implements Serializable {

    private String send_moment_img;

    public String getSend_moment_img() {
        return send_moment_img;
    }

    public void setSend_moment_img(String send_moment_img) {
        this.send_moment_img = send_moment_img;
    }

    @Override
    public String toString() {
        return "MapIconBean{" +
                "send_moment_img='" + send_moment_img + '\'' +
                '}';
    }
}
