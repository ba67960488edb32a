// Stands in for the YouZan SDK's com.youzan.androidsdk.ui.PageRequest: a page the shop is about to open.
package com.youzan.androidsdk.ui;

import android.net.Uri;

public class PageRequest {
    private final String url;

    public PageRequest(String url) {
        this.url = url;
    }

    public Uri getUri() {
        return Uri.parse(url);
    }
}
