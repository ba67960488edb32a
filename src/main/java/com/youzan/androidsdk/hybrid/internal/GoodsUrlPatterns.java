/*
 * Supplies the URL patterns used to match goods page addresses; in each, group 1 captures the item
 * id or alias.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;

import java.util.regex.Pattern;

public class GoodsUrlPatterns extends BaseUrlMatcher {

    private static final Pattern GOODS_ID_PATTERN = Pattern.compile("(?<=v2\\/goods\\/)(\\w+)");
    /**
     * Matches only when the showcase path comes just before the query. For
     * ".../v2/showcase/goods?alias=ab12", group 1 is "ab12".
     */
    private static final Pattern SHOWCASE_ALIAS_PATTERN = Pattern.compile("(?<=v2\\/showcase\\/goods\\?).*alias=(\\w+)");
    private static final Pattern SHOW_ALIAS_PATTERN = Pattern.compile("(?<=show\\/goods\\?).*alias=(\\w+)");

    @NonNull
    @Override
    public Pattern[] getUrlPatterns() {
        return new Pattern[] {
                GOODS_ID_PATTERN,
                SHOWCASE_ALIAS_PATTERN,
                SHOW_ALIAS_PATTERN
        };
    }
}
