/*
 * Supplies BaseUrlMatcher with one pattern for order-list URLs.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * 订单列表匹配规则
 */
public class TradeListUrlRule extends BaseUrlMatcher {

    /**
     * For example, v2/orders/topay?a=1&kdt_id=123 contains a match that captures topay and 123.
     */
    private static final Pattern orderPattern = Pattern.compile("v2/orders/(all|totuan|tosend|topay|send|sign)\\?.*kdt_id=(\\w+)");

    @Nullable
    @Override
    public Pattern[] getUrlPatterns() {
        return new Pattern[] {orderPattern};
    }
}
