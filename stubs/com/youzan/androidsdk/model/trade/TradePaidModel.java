// Stands in for the YouZan SDK's com.youzan.androidsdk.model.trade.TradePaidModel: the result page of a
// paid order. Parsed by Gson, keys in snake_case: order {order_state, order_state_str, order_type,
// real_pay (fen), buy_way, detail_url}, is_self_fetch, is_virtual_ticket, allow_share, share,
// paid_promotion, paid_promotion_ext, has_fission, fission_ext, have_member_card, member_card_ext,
// virtual_ticket_ext.
package com.youzan.androidsdk.model.trade;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public class TradePaidModel {
    private Order order;
    private boolean isSelfFetch;
    private boolean isVirtualTicket;
    private boolean allowShare;
    private GoodsShareModel share;
    private boolean paidPromotion;
    private PaidPromotionExt paidPromotionExt;
    private boolean hasFission;
    private FissionExt fissionExt;
    private boolean haveMemberCard;
    private LinkExt memberCardExt;
    private LinkExt virtualTicketExt;

    public Order getOrder() {
        return order;
    }

    public boolean isSelfFetch() {
        return isSelfFetch;
    }

    public boolean isVirtualTicket() {
        return isVirtualTicket;
    }

    public boolean isAllowShare() {
        return allowShare;
    }

    public GoodsShareModel getShare() {
        return share;
    }

    public boolean isPaidPromotion() {
        return paidPromotion;
    }

    public PaidPromotionExt getPaidPromotionExt() {
        return paidPromotionExt;
    }

    public boolean isHasFission() {
        return hasFission;
    }

    public FissionExt getFissionExt() {
        return fissionExt;
    }

    public boolean isHaveMemberCard() {
        return haveMemberCard;
    }

    public LinkExt getMemberCardExt() {
        return memberCardExt;
    }

    public LinkExt getVirtualTicketExt() {
        return virtualTicketExt;
    }

    public static class Order {
        private int orderState;
        private String orderStateStr;
        private int orderType;
        private long realPay;
        private String buyWay;
        private String detailUrl;

        public int getOrderState() {
            return orderState;
        }

        public String getOrderStateStr() {
            return orderStateStr;
        }

        public int getOrderType() {
            return orderType;
        }

        public long getRealPay() {
            return realPay;
        }

        public String getBuyWay() {
            return buyWay;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }

    public static class LinkExt {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class FissionExt extends LinkExt {
        private int num;

        public int getNum() {
            return num;
        }
    }

    public static class PaidPromotionExt {
        private String title;
        private String imgUrl;
        private String detailUrl;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
