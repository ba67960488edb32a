// Stands in for the YouZan SDK's com.youzan.androidsdk.basic.web.plugin.WebClientWrapper: the web client of
// the shop's browser. It takes the links that are no web pages (tel:, mailto:, app schemes) and hands
// them to the system; web pages load in place.
package com.youzan.androidsdk.basic.web.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.androidsdk.ui.PageRequest;
import com.youzan.androidsdk.ui.YouzanRouterClient;

public class WebClientWrapper extends WebViewClient {
    private final Context context;
    private final YouzanRouterClient systemLinks = new YouzanRouterClient();

    public WebClientWrapper(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleSystemLink(url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleSystemLink(request.getUrl().toString());
    }

    private boolean handleSystemLink(String url) {
        return url != null && systemLinks.shouldOverridePageLoading(context, new PageRequest(url));
    }
}
