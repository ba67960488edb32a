// Stands in for the YouZan SDK's com.youzan.androidsdk.model.shop.ShopBasicModel: a shop's id (sid), name, logo, home page and certification type.
// Parsed by Gson from the shop API's JSON, keys in snake_case (cert_type, name, logo, url, ...).
package com.youzan.androidsdk.model.shop;

public class ShopBasicModel {
    private int certType;
    private String name;
    private String logo;
    private String url;
    private String sid;

    public ShopBasicModel() {
    }

    public ShopBasicModel(int certType, String name, String logo, String url, String sid) {
        this.certType = certType;
        this.name = name;
        this.logo = logo;
        this.url = url;
        this.sid = sid;
    }

    public int getCertType() {
        return certType;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getSid() {
        return sid;
    }
}
