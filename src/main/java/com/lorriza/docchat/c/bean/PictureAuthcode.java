/*
 * Carries a flag for whether a picture is needed plus two picture strings; Gson maps the
 * snake_case field names to JSON keys of the same spelling.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class PictureAuthcode implements Serializable{
    /**
     * Defaults to false when the key is missing.
     */
    private boolean is_need_pic;
    private String pic;
    private String pic_text;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic_text() {
        return pic_text;
    }

    public void setPic_text(String pic_text) {
        this.pic_text = pic_text;
    }

    public boolean is_need_pic() {
        return is_need_pic;
    }

    public void setIs_need_pic(boolean is_need_pic) {
        this.is_need_pic = is_need_pic;
    }

    @Override
    public String toString() {
        return "PictureAuthcode{" +
                "is_need_pic=" + is_need_pic +
                ", pic='" + pic + '\'' +
                ", pic_text='" + pic_text + '\'' +
                '}';
    }
}
