/*
 * Wraps a TradeListMainView so the trade list can be hosted wherever a YouzanClient is expected.
 * Loading, title, token sync, reload and page routing are forwarded to the inner view. The
 * web-page features of the interface (back steps, sharing, file results, events) return false or
 * do nothing. setTradeListParams must be called before loadUrl, which reads the stored order state
 * and kdtId.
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
import com.youzan.androidsdk.hybrid.business.tradelist.main.TradeListMainView;
import com.youzan.androidsdk.ui.YouzanClient;

/**
 * 交易列表视图容器
 */
public class TradeListView
        extends FrameLayout
        implements PageRouterAware, YouzanClient {

    private TradeListMainView mainView;

    private String url;

    private String orderState;

    private String kdtId;

    public TradeListView(@NonNull Context context) {
        this(context, null);
    }

    public TradeListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Attaches the layout to this frame so the inner view can be found by id below, and every
        // forwarding method relies on it.
        LayoutInflater.from(context).inflate(R.layout.yzappsdk_frame_trade_list, this, true);
        setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));

        mainView = (TradeListMainView) findViewById(R.id.tradelist_main_view);
    }

    public void setTradeListParams(String url, String orderState, String kdtId) {
        this.url = url;
        this.orderState = orderState;
        this.kdtId = kdtId;
    }

    @Override
    public int getPageType() {
        return 20;
    }

    @Override
    public boolean pageGoBack() {
        // Always false, so the list never takes a back step of its own.
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public void sharePage() {
        // Doing nothing
    }

    @Override
    public boolean receiveFile(int requestCode, Intent intent) {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // Uses the URL passed in here, while getUrl keeps returning the one stored by
        // setTradeListParams.
        mainView.loadTrades(url, orderState, kdtId);
    }

    @Override
    public String getTitle() {
        return mainView.getTitle();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void sync(YouzanToken token) {
        mainView.sync(token);
    }

    @Override
    public boolean syncNot() {
        return false;
    }

    @Override
    public void reload() {
        mainView.reload();
    }

    @Override
    public void subscribe(Event event) {
        // doing nothing
    }

    @Override
    public void setPageRouter(final PageRouter pageRouter) {
        // The router lives on the inner view, and this view keeps no copy of it.
        mainView.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return mainView.getPageRouter();
    }
}
