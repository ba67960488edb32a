/*
 * A WebView client that sends navigations through a PageRouter instead of loading them directly.
 * Both shouldOverrideUrlLoading overloads first defer to the wrapped client, then honor a one-shot
 * skip flag. After that, each lets the WebView load URLs that fail UrlValidator, consumes URLs the
 * router claims, and loads in place a match that has no matcher in the top frame. Any other URL
 * goes to showPage.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;

public class TradeListWebClient extends WebClientWrapper implements PageRouterAware {

    /**
     * Must be set through setPageRouter before navigation is intercepted, because both overrides
     * dereference it directly.
     */
    private PageRouter pageRouter;
    /**
     * 为 true 时，下一次 URL 拦截直接放行并自动重置该值
     */
    private boolean ignoreNextUrl = false;

    public TradeListWebClient(Context context) {
        super(context);
    }

    /** 忽略下一个 URL 拦截 */
    public void skipNextUrl() {
        ignoreNextUrl = true;
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // When the wrapped client returns true, ignoreNextUrl stays set, so the skip applies to a
        // later URL instead.
        if (super.shouldOverrideUrlLoading(view, request)) return true;
        if (ignoreNextUrl) {
            // The flag is cleared before returning, so only one navigation bypasses routing.
            ignoreNextUrl = false;
            return false;
        } else {
            Uri uri = request.getUrl();
            // Returning false lets the WebView load the URL itself, without routing.
            if (!UrlValidator.isSafeUrl(uri)) {
                return false;
            }

            String url = uri.toString();

            if (getPageRouter().shouldOverride(url)) {
                return true;
            }

            RouteMatch match = getPageRouter().matchUrl(url);
            if (match != null && match.getMatcher() == null && getPageRouter().isTopWebFrame()) {
                return false;
            }

            // match may be null here; the navigation is still consumed after showPage.
            getPageRouter().showPage(view.getContext(), url, match);
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (super.shouldOverrideUrlLoading(view, url)) return true;
        if (ignoreNextUrl) {
            ignoreNextUrl = false;
            return false;
        } else {

            // Here shouldOverride runs before the UrlValidator check, the reverse of the order in
            // the request-based overload.
            if (getPageRouter().shouldOverride(url)) {
                return true;
            }

            Uri uri = Uri.parse(url);
            if (!UrlValidator.isSafeUrl(uri)) {
                return false;
            }
            RouteMatch match = getPageRouter().matchUrl(url);
            if (match != null && match.getMatcher() == null && getPageRouter().isTopWebFrame()) {
                return false;
            }

            getPageRouter().showPage(view.getContext(), url, match);
        }

        return true;
    }

    @Override
    public void setPageRouter(PageRouter router) {
        pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
