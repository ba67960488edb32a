/*
 * Hosts a paid-order page inside a FrameLayout by inflating a layout that holds a PaidMainView and
 * forwarding most YouzanClient and PageRouterAware calls to it. The order number and URL are
 * stored here. setOrderInfo must run before loadUrl, because loading uses the stored order number
 * rather than the URL argument. Back navigation, file results and event subscription are not
 * handled: those methods report false or do nothing.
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
import com.youzan.androidsdk.hybrid.business.paid.main.PaidMainView;
import com.youzan.androidsdk.ui.YouzanClient;

public class PaidPageView extends FrameLayout implements PageRouterAware, YouzanClient {
    private PaidMainView paidMainView;
    private String orderNo;
    private String url;

    public PaidPageView(@NonNull Context context) {
        this(context, null);
    }

    public PaidPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing true attaches the inflated layout as a child of this view, so the findViewById
        // call below can locate the paid view.
        LayoutInflater.from(context).inflate(R.layout.yzappsdk_frame_paid, this, true);
        this.setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));
        paidMainView = (PaidMainView) findViewById(R.id.paid_main_view);
    }

    public void setOrderInfo(String url, String orderNo) {
        this.url = url;
        this.orderNo = orderNo;
    }

    @Override
    public int getPageType() {
        // Returns a fixed page type constant that does not depend on the loaded order.
        return 19;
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
        paidMainView.sharePage();
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // The url argument is ignored and loading uses orderNo from setOrderInfo, so a null order
        // number reaches the paid view if setOrderInfo was never called.
        paidMainView.load(orderNo);
    }

    @Override
    public String getTitle() {
        return paidMainView.getTitle();
    }

    @Override
    public String getUrl() {
        // Reports the URL given to setOrderInfo, not any URL passed to loadUrl.
        return url;
    }

    @Override
    public void sync(YouzanToken youzanToken) {
        paidMainView.sync(youzanToken);
    }

    @Override
    public boolean syncNot() {
        return false;
    }

    @Override
    public void reload() {
        paidMainView.reload();
    }

    @Override
    public void subscribe(Event event) {

    }


    @Override
    public void setPageRouter(PageRouter pageRouter) {
        paidMainView.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return paidMainView.getPageRouter();
    }
}
