/*
 * Parsed record of related doctors whose one field, more, describes a page that lists further
 * doctors.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A doctor related to another one, with the page of more such doctors.
 */
public class RelevantDocMsg implements Serializable {
    private More more;

    /**
     * The page of more related doctors: its title, the url of its list, and a hint with its link.
     */
    public static class More implements Serializable {
        private String title;
        private String url;
        private String hint;
        private String hintLink;
        /**
         * Gson reads the isBroker key into this field; the getter drops the "is" only on the Java
         * side, not in the JSON.
         */
        private boolean isBroker;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getHint() {
            return hint;
        }

        public String getHintLink() {
            return hintLink;
        }

        public boolean isBroker() {
            return isBroker;
        }
    }
}
