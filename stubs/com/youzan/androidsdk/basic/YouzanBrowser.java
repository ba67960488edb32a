// Stands in for the YouZan SDK's com.youzan.androidsdk.basic.YouzanBrowser: the WebView that shows the
// shop's web pages. The hybrid view opens each URL through its PageRouter, which makes a native page
// where one matches and this browser otherwise; links followed inside the browser go through its web
// client (the router's one in PageRouterBrowser).
package com.youzan.androidsdk.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.web.plugin.ChromeClientWrapper;
import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.internal.HybridEventBus;
import com.youzan.androidsdk.hybrid.internal.Ui;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.ui.YouzanClient;

public class YouzanBrowser extends WebView implements YouzanClient {
    /** Page type of a web page (the native pages use 17 to 20). */
    public static final int PAGE_TYPE_WEB = 1;

    private ChromeClientWrapper chromeClient;

    public YouzanBrowser(Context context) {
        super(context);
        init(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        initWrappers(context, new ChromeClientWrapper(), new WebClientWrapper(context));
    }

    protected void initWrappers(Context context, ChromeClientWrapper chromeClientWrapper, WebClientWrapper webClientWrapper) {
        chromeClient = chromeClientWrapper;
        setWebChromeClient(chromeClientWrapper);
        setWebViewClient(webClientWrapper);
    }

    @Override
    public int getPageType() {
        return PAGE_TYPE_WEB;
    }

    @Override
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return canGoBack();
    }

    /**
     * Shares the page shown: its title and address.
     */
    @Override
    public void sharePage() {
        GoodsShareModel share = new GoodsShareModel();
        String title = TextUtils.isEmpty(getTitle()) ? getUrl() : getTitle();
        share.setTitle(title);
        share.setDesc(title);
        share.setLink(getUrl());
        share.setTimeLineTitle(title);
        HybridEventBus.instance.sendWithData(AbsShareEvent.NAME, share.toJson());
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return chromeClient != null && chromeClient.receiveFile(requestCode, data);
    }

    @Override
    public void subscribe(Event event) {
        HybridEventBus.instance.subscribe(event);
    }

    /**
     * Signs the pages in: the token goes to the queries and, as a cookie, to the shop's pages; the
     * page is then loaded again.
     */
    @Override
    public void sync(YouzanToken token) {
        YouzanSDK.setToken(token);
        if (token != null && !TextUtils.isEmpty(token.getCookieKey())) {
            String host = Uri.parse(Ui.UrlConstants.BASE_URL).getHost();
            String domain = host.substring(host.indexOf('.'));
            CookieManager.getInstance().setCookie(domain, token.getCookieKey() + "=" + token.getCookieValue()
                    + "; domain=" + domain + "; path=/");
        }
        reload();
    }

    /**
     * No login came: the page loads again as a guest's.
     */
    @Override
    public boolean syncNot() {
        reload();
        return true;
    }
}
