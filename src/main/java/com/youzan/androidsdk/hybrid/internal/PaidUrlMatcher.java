/*
 * Recognises paid-order page URLs and extracts their order number, and classifies an order model
 * by its state.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.Nullable;

import com.youzan.androidsdk.model.trade.TradePaidModel;

import java.util.regex.Pattern;

public class PaidUrlMatcher extends BaseUrlMatcher {
    /**
     * The lookbehind requires the path just before the query, then group 1 captures the word
     * characters after order_no=. For example, v2/trade/order/paid?a=1&order_no=E123 gives E123,
     * and any URL this pattern matches also matches the shorter one.
     */
    private static final Pattern ORDER_PAID_URL_V2_PATTERN = Pattern.compile("(?<=v2\\/trade\\/order\\/paid\\?).*order_no=(\\w+)");
    private static final Pattern ORDER_PAID_URL_PATTERN = Pattern.compile("(?<=trade\\/order\\/paid\\?).*order_no=(\\w+)");

    @Nullable
    @Override
    public Pattern[] getUrlPatterns() {
        return new Pattern[]{
                PaidUrlMatcher.ORDER_PAID_URL_V2_PATTERN,
                PaidUrlMatcher.ORDER_PAID_URL_PATTERN
        };
    }

    /**
     * A null order is neither finished nor waiting; state 4 is finished, 3 is waiting and 2 is
     * neither.
     */
    public static boolean isOrderFinished(TradePaidModel paidModel) {
        return paidModel.getOrder() != null && paidModel.getOrder().getOrderState() > 3;
    }

    public static boolean isOrderWaiting(TradePaidModel paidModel) {
        return paidModel.getOrder() != null && paidModel.getOrder().getOrderState() == 3;
    }
}
