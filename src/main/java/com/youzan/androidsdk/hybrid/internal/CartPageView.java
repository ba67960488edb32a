/*
 * A frame that inflates the cart layout and forwards loading, token sync, reload and router access
 * to its embedded CartMainView, while answering the YouzanClient page calls. loadUrl ignores its
 * argument and loads by the shop id stored through setPageParams, so setPageParams has to run
 * first. Back navigation, sharing, file results and event subscription are not handled and report
 * false or do nothing.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.business.cart.main.CartMainView;
import com.youzan.androidsdk.ui.YouzanClient;

public class CartPageView extends FrameLayout implements PageRouterAware, YouzanClient {

    /**
     * Set once in init from the inflated layout; every delegating method below dereferences it.
     */
    private CartMainView cartView;
    /**
     * Stored by setPageParams and only read back by getUrl; loading never uses it.
     */
    private String pageUrl;
    /**
     * The only value loadUrl passes to the cart view; it stays null until setPageParams is called.
     */
    private String kdtId;

    public CartPageView(@NonNull Context context) {
        this(context, null);
    }

    public CartPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated content becomes this frame's own child and
        // findViewById below can reach it.
        LayoutInflater.from(context).inflate(R.layout.yzappsdk_frame_cart, this, true);
        setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));

        // The cast requires the layout's cart_main_view to be a CartMainView.
        cartView = (CartMainView) findViewById(R.id.cart_main_view);
    }

    public void setPageParams(String url, String kdtId) {
        this.pageUrl = url;
        this.kdtId = kdtId;
    }

    @Override
    public int getPageType() {
        // Fixed page type code reported for this cart page.
        return 18;
    }

    @Override
    public boolean pageGoBack() {
        // Reports that no back step was taken; pageCanGoBack likewise always says false.
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public void sharePage() {

    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // The url argument is ignored: the cart is loaded by the kdtId from setPageParams, which
        // is null if that was never called.
        cartView.load(kdtId);
    }

    @Override
    public String getTitle() {
        // The title always comes from the string resource, whatever url was given.
        return getResources().getString(R.string.yzappsdk_cart_title);
    }

    @Override
    public String getUrl() {
        return this.pageUrl;
    }

    @Override
    public void sync(YouzanToken youzanToken) {
        cartView.sync(youzanToken);
    }

    @Override
    public boolean syncNot() {
        return false;
    }

    @Override
    public void reload() {
        cartView.reload();
    }

    @Override
    public void subscribe(Event event) {

    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        // The router is held by the cart view, so getPageRouter reads it back from there rather
        // than from this frame.
        cartView.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return cartView.getPageRouter();
    }
}
