/*
 * Defines the review rating levels as int constants, which the RateType annotation restricts at
 * compile time. It turns them into Chinese labels used as tab titles and as fallback review text.
 * rateFromIndex maps a tab index back to a level.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 商品评论等级
 */
public final class ReviewRate {

    /**
     * rate all
     */
    public static final int RATE_ALL = 0;

    /**
     * rate good
     */
    public static final int RATE_GOOD = 30;

    /**
     * rate medium
     */
    public static final int RATE_MEDIUM = 20;

    /**
     * rate bad
     */
    public static final int RATE_BAD = 10;

    /**
     * SOURCE retention means the annotation exists only for lint checks; at run time any int is
     * accepted.
     */
    @IntDef({RATE_ALL, RATE_GOOD, RATE_MEDIUM, RATE_BAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RateType {
    }

    public static String toString(@RateType int rate) {
        String rateCn;
        switch (rate) {
            case RATE_GOOD:
                rateCn = "好评";
                break;
            case RATE_MEDIUM:
                rateCn = "中评";
                break;
            case RATE_BAD:
                rateCn = "差评";
                break;
            case RATE_ALL:
            default:
                // Unknown values fall back to the label for all reviews.
                rateCn = "全部";
        }

        return rateCn;
    }

    public static String describeRateWithCount(@RateType int rate, int count) {
        // Negative counts are shown as 0. RATE_GOOD with 12 gives the good label followed by (12),
        // while RATE_ALL never gets a count.
        if (count < 0) {
            count = 0;
        }
        String rateDescription = toString(rate);
        if (rate != RATE_ALL) {
            rateDescription = String.format("%s(%d)", rateDescription, count);
        }
        return rateDescription;
    }

    @RateType
    public static int rateFromIndex(int index) {
        int rateType;
        // Indexes follow the presenter's tab order: 0 is all, 1 good, 2 medium and 3 bad; any
        // other index means all.
        switch (index) {
            case 1:
                rateType = RATE_GOOD;
                break;
            case 2:
                rateType = RATE_MEDIUM;
                break;
            case 3:
                rateType = RATE_BAD;
                break;
            case 0:
            default:
                rateType = RATE_ALL;
        }

        return rateType;
    }
}
