// Stands in for the YouZan SDK's com.youzan.androidsdk.model.goods.GoodsDetailModel: a goods item as the
// shop API gives it. Parsed by Gson, keys in snake_case (num_iid, kdt_id, alias, title, price, ...).
// sku_tree is the JSON array [{"k_id":1,"k":"colour","values":{"10":"red"}}], given as an array or as
// a string holding it.
package com.youzan.androidsdk.model.goods;

import com.google.gson.JsonElement;

import java.util.List;

public class GoodsDetailModel {
    private String numIid;
    private String kdtId;
    private String alias;
    private String title;
    private String desc;
    private double price;
    private String originPrice;
    private int num;
    private int soldNum;
    private int buyQuota;
    private int itemType;
    private boolean isListing;
    private long autoListingTime;
    private long itemValidityStart;
    private long itemValidityEnd;
    private int postType;
    private String postFee;
    private String deliveryTemplateFee;
    private String picUrl;
    private String picThumbUrl;
    private String detailUrl;
    private String shareUrl;
    private List<GoodsImageModel> itemImgs;
    private List<GoodsSkuModel> skus;
    private JsonElement skuTree;
    private List<GoodsMessageModel> messages;

    public String getNumIid() {
        return numIid;
    }

    public String getKdtId() {
        return kdtId;
    }

    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public double getPrice() {
        return price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public int getNum() {
        return num;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public int getBuyQuota() {
        return buyQuota;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isListing() {
        return isListing;
    }

    public long getAutoListingTime() {
        return autoListingTime;
    }

    public long getItemValidityStart() {
        return itemValidityStart;
    }

    public long getItemValidityEnd() {
        return itemValidityEnd;
    }

    public int getPostType() {
        return postType;
    }

    public String getPostFee() {
        return postFee;
    }

    public String getDeliveryTemplateFee() {
        return deliveryTemplateFee;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<GoodsImageModel> getItemImgs() {
        return itemImgs;
    }

    public List<GoodsSkuModel> getSkus() {
        return skus;
    }

    /**
     * The sku tree as a JSON string, null when the goods item has none.
     */
    public String getSkuTree() {
        if (skuTree == null || skuTree.isJsonNull()) {
            return null;
        }
        return skuTree.isJsonPrimitive() ? skuTree.getAsString() : skuTree.toString();
    }

    public List<GoodsMessageModel> getMessages() {
        return messages;
    }
}
