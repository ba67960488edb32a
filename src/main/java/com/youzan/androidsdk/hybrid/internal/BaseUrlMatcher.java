/*
 * Base for URL matchers: subclasses supply the regular-expression patterns to test, and may return
 * null.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.Nullable;

import java.util.regex.Pattern;

public abstract class BaseUrlMatcher {
    @Nullable
    public abstract Pattern[] getUrlPatterns();
}
