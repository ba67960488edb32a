/*
 * A WebView that renders the product description HTML built by HtmlHelper and only lets pages on
 * whitelisted hosts navigate inside it. init fills the whitelist before configuring the view,
 * settings and client, because the client's check reads the whitelist. loadContent switches to
 * hardware rendering when the content mentions video. The same flag makes onDetachedFromWindow
 * replace the page with a blank one before detaching.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class WhitelistWebView extends WebView {

    /**
     * Hosts that may load in place. A URL matches when its host equals an entry or ends with a dot
     * followed by the entry.
     */
    private List<String> whitelist;
    private boolean videoLoaded=false;

    public WhitelistWebView(Context context) {
        super(context);
        init(context);
    }

    public WhitelistWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initWhitelist();
        configureView(context);
        configureSettings(context);
        configureClient(context);
    }

    private void configureView(Context context) {
        // Rendering starts in software mode; loadContent switches to hardware when video content
        // is loaded.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // Cached copies are used whenever they exist, even if expired, and the network is used
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSaveFormData(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void configureClient(Context context) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the WebView from loading the URL, so only whitelisted hosts
                // navigate inside this view, and other links do nothing here.
                return !isWhitelistedUrl(url);
            }
        });
    }

    public void loadContent(String content) {
        // Once set, the hardware layer and the videoLoaded flag stay on for every later load.
        if(HtmlHelper.isVideoContent(content)) {
            videoLoaded = true;
            setLayerType(View.LAYER_TYPE_HARDWARE,null);
        }
        String htmlData = HtmlHelper.buildHtml(getContext(), content);
        try {
            // Any exception thrown by loadData is caught and ignored.
            super.loadData(htmlData,"text/html; charset=utf-8","UTF-8");
        } catch (Exception e) {

        }
    }

    private void initWhitelist() {
        whitelist = new ArrayList<String>();
        whitelist.add("youku.com");
        whitelist.add("v.qq.com");
    }

    /**
     * Hosts are lower-cased before matching. For an entry a.com, host b.a.com matches but xa.com
     * does not, because the dot is required. Null or empty URLs, or URLs without a host, fail.
     */
    private boolean isWhitelistedUrl(String url) {
        if(TextUtils.isEmpty(url) || whitelist == null || whitelist.size()<=0) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if(TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        for(String whiteUrl : whitelist) {
            if(host.equals(whiteUrl) || host.endsWith("." + whiteUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only pages that loaded video are replaced with about:blank and reloaded before
        // detaching; other pages detach unchanged.
        if(videoLoaded) {
            stopLoading();
            loadUrl("about:blank");
            reload();
        }
        super.onDetachedFromWindow();
    }
}
