/*
 * Holds the numeric order states and order types that the paid-order screen compares against. Also
 * defines the contracts that join its view, its presenter and the button and summary callbacks.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.trade.TradePaidModel;

public interface PaidConstants {
    int ORDER_STATE_1 = 1;
    int ORDER_STATE_2 = 2;
    int ORDER_STATE_3 = 3;
    int ORDER_STATE_4 = 4;
    int ORDER_STATE_5 = 5;
    int ORDER_STATE_6 = 6;
    int ORDER_STATE_99 = 99;
    int ORDER_STATE_100 = 100;
    int ORDER_STATE_50 = 50;

    int PAYMENT_TYPE_40 = 40;
    int ORDER_TYPE_HOTEL = 35;

    interface PaidView extends ViewHost {
        void showPaidData(final TradePaidModel data);

        void showError(Exception e);
    }

    interface PaidPresenter extends Startable {
        void loadPaidData();

        void setOrderNo(String orderNo);
    }

    /**
     * Receives the taps forwarded by PaidButtonGroup and PaidSummaryView, with any target URL
     * taken from the order model.
     */
    interface SummaryListener {
        void onCheckCouponClick(String url);

        void onDetailClick(String detailUrl);

        void onShareClick();

        void onConfirmClick();
    }
}
