/*
 * Gives the two regular expressions that recognise cart page URLs: one captures the digits after
 * "v2/cart/", the other the kdt_id digits after "v2/trade/cart?".
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;

import java.util.regex.Pattern;

public class CartUrlPatterns extends BaseUrlMatcher {

    private static final Pattern cartPattern = Pattern.compile("(?<=v2\\/cart\\/)(\\d+)");
    private static final Pattern kdtIdPattern = Pattern.compile("(?<=v2\\/trade\\/cart\\?).*kdt_id=(\\d+)");

    @Override
    @NonNull
    public Pattern[] getUrlPatterns() {
        return new Pattern[]{cartPattern, kdtIdPattern};
    }
}
