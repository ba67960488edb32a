/*
 * Opens a URL by passing it and the context straight to the given PageRouter's loadUrl.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

public class PageNavigator {

    public static void navigate(Context context, String url, PageRouter pageRouter) {
        pageRouter.loadUrl(context, url);
    }
}
