/*
 * Accepts a Uri only when its scheme is exactly http or https and WebUtil's host check passes for
 * its host; a null scheme fails and the comparison is case-sensitive.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;

import com.youzan.androidsdk.basic.WebUtil;

public class UrlValidator {

    public static boolean isSafeUrl(Uri url) {
        return isHttpScheme(url) && isYouzanHost(url);
    }

    public static boolean isHttpScheme(Uri uri) {
        String scheme = uri.getScheme();
        return "https".equals(scheme) || "http".equals(scheme);
    }

    public static boolean isYouzanHost(Uri uri) {
        String host = uri.getHost();
        return WebUtil.isYouzanHost(host);

    }
}
