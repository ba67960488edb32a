/*
 * Read-only shop application parsed from the reply; the location is kept as two doubles beside the
 * text address.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * The shop a user applied to list.
 */
public class ShopInfo implements Serializable {
    private String shopName;
    private String shopCity;
    private String shopAddress;
    /**
     * Longitude and latitude default to 0.0 when the reply omits them, which is a real point, so 0
     * cannot be told apart from a missing value.
     */
    private double shopAddressMapLon;
    private double shopAddressMapLat;
    private String shopType;
    private String shopSubType;
    private String shopPhoneNum;
    private String shopAvatar;
    private String shopLicense;

    public String getShopName() {
        return shopName;
    }

    public String getShopCity() {
        return shopCity;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    /**
     * getShopAddressMapX returns the longitude and getShopAddressMapY the latitude, so a caller
     * building a latitude-first map point must swap their order.
     */
    public double getShopAddressMapX() {
        return shopAddressMapLon;
    }

    public double getShopAddressMapY() {
        return shopAddressMapLat;
    }

    public String getShopType() {
        return shopType;
    }

    public String getShopSubType() {
        return shopSubType;
    }

    public String getShopPhoneNum() {
        return shopPhoneNum;
    }

    public String getShopAvatar() {
        return shopAvatar;
    }

    public String getShopLicense() {
        return shopLicense;
    }
}
