/*
 * Hosts a product-detail page that starts as a native DetailMainView inflated from a layout and
 * can be replaced by a PageRouterBrowser web view. Each YouzanClient and PageRouterAware call goes
 * to whichever of the two is active, chosen by the useWeb flag. switchToWeb removes the native
 * view and clears its reference, so from then on every call must go to the web frame. setPageInfo
 * supplies the url returned by getUrl and the alias passed on native loads; until it runs, both
 * are null.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.business.detail.main.DetailMainView;
import com.youzan.androidsdk.ui.YouzanClient;

public class DetailFrame extends FrameLayout implements PageRouterAware, YouzanClient {
    private DetailMainView mainView;
    private String        url;
    private String        mAlias;


    private PageRouterBrowser webFrame;
    /**
     * Selects the delegate for every forwarding method; only switchToWeb sets it, and nothing sets
     * it back.
     */
    private boolean useWeb = false;


    public DetailFrame(@NonNull Context context) {
        this(context, null);
    }

    public DetailFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this frame, which
        // is why the findViewById below finds the main view.
        LayoutInflater.from(context).inflate(R.layout.yzappsdk_frame_detail, this, true);
        setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));

        mainView = (DetailMainView) findViewById(R.id.detail_main_view);
        // Gives the native view a reference back to this frame.
        mainView.setDetailFrame(this);
    }

    /**
     * Only stores the values; nothing is loaded here.
     */
    public void setPageInfo(String url, String alias) {
        this.url = url;
        mAlias = alias;

    }

    @Override
    public int getPageType() {
        return 17;
    }

    @Override
    public boolean pageGoBack() {

        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public void sharePage() {
        if (!useWeb) {
            mainView.sharePage();
        } else {
            webFrame.sharePage();
        }
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return !useWeb ? mainView.receiveFile(requestCode, data) : webFrame.receiveFile(requestCode, data);
    }

    @Override
    public void loadUrl(String url) {
        if (!useWeb) {
            // The native view loads with the alias saved by setPageInfo, so a load before that
            // call passes a null alias.
            mainView.loadUrl(url, mAlias);
        } else {
            webFrame.loadUrl(url);
        }
    }


    @Override
    public String getTitle() {
        return !useWeb ? mainView.getTitle() : webFrame.getTitle();
    }

    @Override
    public String getUrl() {
        // Returns the url from setPageInfo in both modes, not the last url passed to loadUrl or
        // switchToWeb.
        return this.url;
    }

    @Override
    public void subscribe(Event event) {

    }

    @Override
    public void sync(YouzanToken token) {
        if (!useWeb) {
            mainView.sync(token);
        } else {
            webFrame.sync(token);
        }
    }

    @Override
    public boolean syncNot() {
        boolean handled;
        // On the native path the result is always true, reached only after refreshSku; the web
        // path reports the browser's own answer.
        if (!useWeb) {
            mainView.refreshSku();
            handled = true;
        } else {
            handled = webFrame.syncNot();
        }
        return handled;
    }


    @Override
    public void reload() {
        if (!useWeb) {
            mainView.reload();
        } else {
            webFrame.reload();
        }
    }


    /**
     * Replaces the native view with a new web frame and loads url in it.
     */
    public void switchToWeb(String url) {
        Context context = getContext();
        if (context == null) {
            YouzanLog.e("context has been released in reloadByWeb, url:" + url);
            return;
        }
        webFrame = new PageRouterBrowser(context);
        webFrame.resetClient();
        // The router is read before the swap: useWeb is still false here, so getPageRouter returns
        // the native view's router and the web frame inherits it.
        webFrame.setPageRouter(getPageRouter());

        removeView(mainView);
        mainView = null;
        addView(webFrame);
        // Set only after the web frame is attached, so every later forwarding call targets
        // webFrame.
        useWeb = true;
        // With an empty url the web frame is still installed and the native view is already gone;
        // the frame stays without a page and the case is only logged.
        if (!TextUtils.isEmpty(url)) {
            webFrame.loadUrl(url);
        } else {
            YouzanLog.e("reloadByWeb, url should not be empty");
        }
    }

    @Override
    public void setPageRouter(PageRouter router) {
        if (!useWeb) {
            mainView.setPageRouter(router);
        } else {
            webFrame.setPageRouter(router);
        }
    }

    @Override
    public PageRouter getPageRouter() {
        return !useWeb ? mainView.getPageRouter() : webFrame.getPageRouter();
    }
}
