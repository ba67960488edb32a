// Stands in for the YouZan SDK's com.youzan.androidsdk.account.Shop: the shop last loaded by the goods
// page (id, name, logo, home page, certification), kept in memory for the pages that follow.
package com.youzan.androidsdk.account;

import android.content.Context;
import android.text.TextUtils;

public class Shop {
    private static int shopCertType;
    private static String shopName;
    private static String shopLogo;
    private static String shopUrl;
    private static String sid;

    /**
     * True when the kept shop is the shop of this kdt id.
     */
    public static boolean isValid(String kdtId) {
        return !TextUtils.isEmpty(sid) && sid.equals(kdtId);
    }

    public static void clear(Context context) {
        shopCertType = 0;
        shopName = null;
        shopLogo = null;
        shopUrl = null;
        sid = null;
    }

    public static int getShopCertType() {
        return shopCertType;
    }

    public static void setShopCertType(int certType) {
        shopCertType = certType;
    }

    public static String getShopName() {
        return shopName;
    }

    public static void setShopName(String name) {
        shopName = name;
    }

    public static String getShopLogo() {
        return shopLogo;
    }

    public static void setShopLogo(String logo) {
        shopLogo = logo;
    }

    public static String getShopUrl() {
        return shopUrl;
    }

    public static void setShopUrl(String url) {
        shopUrl = url;
    }

    public static String getSid() {
        return sid;
    }

    public static void setSid(String id) {
        sid = id;
    }
}
