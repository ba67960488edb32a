/*
 * Shared constants and MVP interfaces for the trade list: tab keys, order-state strings, action
 * names that are matched against server permissions, and paging values. TradeListPresenter
 * implements Presenter and drives a TradesView.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.trade.TradeDetailModel;

import java.util.List;

public interface TradeListContract {
    String TAB_ALL = "all";
    String TAB_TO_PAY = "topay";
    String TAB_TO_SEND = "tosend";
    String TAB_GROUP = "totuan";

    String STATUS_ALL = "ALL";
    String STATUS_WAIT_SELLER_SEND_GOODS = "WAIT_SELLER_SEND_GOODS";
    String STATUS_WAIT_BUYER_CONFIRM_GOODS = "WAIT_BUYER_CONFIRM_GOODS";
    String STATUS_WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    String STATUS_TRADE_SUCCESS = "TRADE_SUCCESS";

    /**
     * Compared with a permission's tool title, not its action name.
     */
    String PAY_BUTTON_TITLE = "去支付";
    String ACTION_CANCEL_ORDER = "cancel_order";
    String ACTION_DELAY_CONFIRM_RECEIVE = "delay_confirm_receive";
    String ACTION_CONFIRM_RECEIVE = "confirm_receive";

    String STATUS_SIGN = "sign";
    String STATUS_SEND = "send";

    /**
     * Pages are numbered from 1. PAGE_SIZE is sent as page_size and is also used to decide whether
     * more pages remain.
     */
    int FIRST_PAGE = 1;
    int PAGE_SIZE = 20;

    interface TradesView extends ViewHost {
        void showEmpty();

        /**
         * The presenter passes isAppend true for any page after the first, and hasNext true when
         * the total exceeds the pages loaded so far.
         */
        void showTrades(List<TradeDetailModel> trades, boolean isAppend, boolean hasNext);

        void showError(Exception e);
    }

    interface Presenter extends Startable {
        void loadTrades(String state, String kdtId);

        void refresh();

        void confirmReceive(String tid, String kdtId);

        void cancelOrder(String tid, String kdtId);

        void delayReceive(String tid, String kdtId);
    }
}
