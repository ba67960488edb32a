/*
 * Outer holder for map search results; it has no fields of its own, only the nested author type.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * Moments found near a place of the map.
 */
public class SearchMapListBean implements Serializable {

    /**
     * The author of a moment found near a place.
     */
    public static class SearchMapBean implements Serializable {
        /**
         * Both values are read-only and stay null if the reply leaves them out.
         */
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
