// Stands in for the YouZan SDK's com.youzan.androidsdk.model.trade.TradeDetailModel: one order of the order list.
// Parsed by Gson from the shop API's JSON, keys in snake_case (order_no, kdt_id, state_str, real_pay, ...).
package com.youzan.androidsdk.model.trade;

import com.youzan.androidsdk.model.action.ServerActionModel;
import java.util.List;

public class TradeDetailModel {
    private String orderNo;
    private String kdtId;
    private String stateStr;
    private String realPay;
    private List<TradeOrderModel> items;
    private TradeOrderModel mainGoods;
    private List<String> orderTags;
    private List<ServerActionModel> buyerPermissions;
    private boolean allowLaterReceive;
    private String buyerDetailUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public String getKdtId() {
        return kdtId;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getRealPay() {
        return realPay;
    }

    public List<TradeOrderModel> getItems() {
        return items;
    }

    public TradeOrderModel getMainGoods() {
        return mainGoods;
    }

    public List<String> getOrderTags() {
        return orderTags;
    }

    public List<ServerActionModel> getBuyerPermissions() {
        return buyerPermissions;
    }

    public boolean getIsAllowLaterReceive() {
        return allowLaterReceive;
    }

    public String getBuyerDetailUrl() {
        return buyerDetailUrl;
    }
}
