/*
 * Holds one banner as the reply gives it; every field is read only through its getter. bannerImage
 * and img_url are two separate picture fields. The caller reads banner_type to choose which target
 * field applies, and share_info nests the text and picture for sharing.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * One banner: its picture, its title and where a tap leads (banner_type tells which of the_id,
 * the_keyword or link is used).
 */
public class BannerDetail implements Serializable {
    private String bannerImage;
    private String img_url;
    private String title;
    /**
     * An int code; this class only carries it, and the caller turns it into a choice of the_id,
     * the_keyword or link.
     */
    private int banner_type;
    private String the_id;
    private String the_keyword;
    private String link;
    /**
     * The field's type is the nested share_info class, which has the same lower-case name as the
     * field.
     */
    private share_info share_info;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public int getBanner_type() {
        return banner_type;
    }

    public String getThe_id() {
        return the_id;
    }

    public String getThe_keyword() {
        return the_keyword;
    }

    public String getLink() {
        return link;
    }

    public share_info getShare_info() {
        return share_info;
    }

    /**
     * What a shared banner page shows in the share dialog.
     */
    public static class share_info implements Serializable {
        /**
         * These fields belong to the share and are kept apart from the banner's own link, title
         * and img_url, so the two sets can hold different values.
         */
        private String link;
        private String title;
        private String desc;
        private String img_url;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
