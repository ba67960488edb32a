/*
 * Static price text helpers: extracting a non-zero number from a price string, turning a post fee
 * into display text, and building a cart address from a shop id.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

import com.youzan.androidsdk.hybrid.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PriceUtils {

    /**
     * Matches an optional sign, optional integer digits, an optional point, then at least one
     * digit, so both ".5" and "-3" match.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("[-+]?[0-9]*\\.?[0-9]+");

    /**
     * Returns the first number found. For "¥12.50 起" it returns "12.50", while "0.00", text
     * without digits, or null input return null.
     */
    public static String extractPrice(String price) {
        if (price != null) {
            Matcher matcher = NUMBER_PATTERN.matcher(price);

            if (matcher.find()) {
                String ret = matcher.group();
                try {
                    double priceDouble = Double.valueOf(ret);
                    if (priceDouble == 0) {
                        ret = null;
                    }
                }catch (NumberFormatException e){
                    //忽略
                }
                return ret;
            }
        }

        return null;
    }

    /**
     * "0" becomes the free-shipping text, "5" becomes "5" with the currency prefix, and negative
     * or unparsable values come back unchanged.
     */
    public static String formatPostFee(Context context, String postFee) {
        try {
            if (postFee != null) {
                double postFeeDouble = Double.valueOf(postFee);
                if (postFeeDouble == 0) {
                    postFee = context.getResources().getString(R.string.yzappsdk_basic_post_free);
                } else if (postFeeDouble > 0) {
                    postFee = context.getResources().getString(R.string.yzappsdk_basic_prefix_rmb, postFee);
                }
            }
        } catch (NumberFormatException e) {
            //忽略
        }
        return postFee;
    }

    private static final String CART_URL_PREFIX = "https://h5.store.example/v2/trade/cart?kdt_id=";

    /**
     * The id is appended without encoding, and a null id becomes the literal text null.
     */
    public static String buildCartUrl(String kdtId) {
        return CART_URL_PREFIX + kdtId;
    }

}
