/*
 * Parsed chat payload: a list of bodies, each with its type and whichever of msg, url, filename
 * and secret that type uses. There are only getters, so values stay as parsed.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The bodies of a chat message.
 */
public class PayloadBean implements Serializable {
    /**
     * Null when the payload has no bodies key, so callers check it before iterating.
     */
    private List<BodiesBean> bodies;

    public List<BodiesBean> getBodies() {
        return bodies;
    }

    /**
     * A message body: type "txt" carries msg, "img" a picture (url, filename, secret).
     */
    public static class BodiesBean implements Serializable {
        /**
         * Compared as a string; fields a body's type does not use are left null by the parser.
         */
        private String type;
        private String msg;
        private String url;
        private String filename;
        private String secret;

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }

        public String getFilename() {
            return filename;
        }

        public String getSecret() {
            return secret;
        }
    }
}
