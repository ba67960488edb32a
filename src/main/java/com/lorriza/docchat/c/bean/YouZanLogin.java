/*
 * Wraps a login response whose single data field holds an access token and a cookie key and value.
 * Gson maps the JSON keys access_token, cookie_key and cookie_value onto the nested fields through
 * @SerializedName. The getters and setters keep the underscore names, so their names differ from
 * the fields they touch.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YouZanLogin implements Serializable{
    /**
     * data : {"access_token":"<access_token>","cookie_key":"<cookie_key>","cookie_value":""}
     */

    private data data;

    public data getData() {
        return data;
    }

    public void setData(data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "YouZanLogin{" +
                "data=" + data +
                '}';
    }

    /**
     * A lowercase class named data, the same word as the outer field; Java keeps type and field
     * names in separate namespaces, so data data compiles.
     */
    public static class data implements Serializable {
        /**
         * access_token : <access_token>
         * cookie_key : <cookie_key>
         * cookie_value :
         */

        @SerializedName("access_token")
        private String accesstoken;
        @SerializedName("cookie_key")
        private String cookiekey;
        @SerializedName("cookie_value")
        private String cookievalue;

        public String getAccess_token() {
            return accesstoken;
        }

        public void setAccess_token(String access_token) {
            this.accesstoken = access_token;
        }

        public String getCookie_key() {
            return cookiekey;
        }

        public void setCookie_key(String cookie_key) {
            this.cookiekey = cookie_key;
        }

        public String getCookie_value() {
            return cookievalue;
        }

        public void setCookie_value(String cookie_value) {
            this.cookievalue = cookie_value;
        }

        @Override
        public String toString() {
            // Uses the same label as the outer toString, so a printed login shows two identical
            // prefixes, one nested inside the other.
            return "YouZanLogin{" +
                    "accesstoken='" + accesstoken + '\'' +
                    ", cookiekey='" + cookiekey + '\'' +
                    ", cookievalue='" + cookievalue + '\'' +
                    '}';
        }
    }
}
