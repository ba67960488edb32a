// Stands in for the YouZan SDK's com.youzan.androidsdk.model.trade.TradeCartGoodsModel: one goods line of a cart; selected is the buyer's tick, kept on this side (a cart line comes ticked).
// Parsed by Gson from the shop API's JSON, keys in snake_case (goods_id, sku_id, alias, activity_alias, ...).
package com.youzan.androidsdk.model.trade;

public class TradeCartGoodsModel {
    private String goodsId;
    private String skuId;
    private String alias;
    private String activityAlias;
    private String title;
    private String thumbUrl;
    private String skuDesc;
    private long payPrice;
    private int num;
    private int stockNum;
    private int limitNum;
    private String messages;
    private String errorMsg;
    private boolean selected = true;

    public String getGoodsId() {
        return goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getAlias() {
        return alias;
    }

    public String getActivityAlias() {
        return activityAlias;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public long getPayPrice() {
        return payPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStockNum() {
        return stockNum;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public String getMessages() {
        return messages;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
