/*
 * Web view that routes page navigation through a TradeListWebClient. It puts that client in place
 * of the web client wrapper handed to initWrappers, and forwards the page-router getter and setter
 * and resetClient to it.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.basic.web.plugin.ChromeClientWrapper;
import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;

/**
 * A YouzanBrowser instance with PageRouter support.
 */
public final class PageRouterBrowser extends YouzanBrowser implements PageRouterAware {
    private TradeListWebClient routerClient;
    private boolean hasLoaded = false;

    public PageRouterBrowser(Context context) {
        super(context);
    }

    public PageRouterBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageRouterBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWrappers(Context context, ChromeClientWrapper chromeClientWrapper, WebClientWrapper webClientWrapper) {
        // The supplied webClientWrapper is not passed on because routerClient replaces it.
        // routerClient is assigned only here, so the delegating methods below need initWrappers to
        // have run first.
        this.routerClient = new TradeListWebClient(context);
        super.initWrappers(context, chromeClientWrapper, routerClient);
    }

    /**
     * Forwards to {@link TradeListWebClient#skipNextUrl()} of the router client.
     */
    public void resetClient() {
        routerClient.skipNextUrl();
    }

    @Override
    public void setPageRouter(PageRouter router) {
        routerClient.setPageRouter(router);
    }

    @Override
    public PageRouter getPageRouter() {
        return routerClient.getPageRouter();
    }
}
