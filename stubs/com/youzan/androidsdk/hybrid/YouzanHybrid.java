// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.YouzanHybrid: the view an Activity puts the
// shop in. Each URL it opens goes through the PageRouter, which stacks a native page (cart, goods,
// paid order, order list) or a browser on top; going back pops the top page. It dispatches the pages'
// events (HybridEventBus) to the events the Activity subscribes.
package com.youzan.androidsdk.hybrid;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.internal.EventDispatcher;
import com.youzan.androidsdk.hybrid.internal.HybridEventBus;
import com.youzan.androidsdk.hybrid.internal.PageRouter;
import com.youzan.androidsdk.ui.YouzanClient;
import com.youzan.androidsdk.ui.YouzanRouterClient;

public class YouzanHybrid extends FrameLayout {
    private PageRouter pageRouter;
    private EventDispatcher dispatcher;
    private YouzanRouterClient routerClient;

    public YouzanHybrid(Context context) {
        super(context);
        init(context);
    }

    public YouzanHybrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        YouzanHybridSDKAdapter adapter = YouzanSDK.getAdapter();
        adapter.init(context);
        pageRouter = adapter.createPageRouter(this);
        routerClient = new YouzanRouterClient();
        dispatcher = new EventDispatcher(context);
        HybridEventBus.instance.setClient(dispatcher);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HybridEventBus.instance.setClient(dispatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        HybridEventBus.instance.clearClient(dispatcher);
        pageRouter.destroy();
        super.onDetachedFromWindow();
    }

    public void loadUrl(String url) {
        pageRouter.loadUrl(getContext(), url);
    }

    public YouzanRouterClient getPageRouterClient() {
        return routerClient;
    }

    /**
     * The page on top, or null when none is open.
     */
    public View getTopFrame() {
        int count = getChildCount();
        return count > 0 ? getChildAt(count - 1) : null;
    }

    /**
     * Goes back in the top page if it can, else closes the top page if another lies under it; false
     * when there is nothing to go back to.
     */
    public boolean pageGoBack() {
        View top = getTopFrame();
        if (top instanceof YouzanClient && ((YouzanClient) top).pageGoBack()) {
            return true;
        }
        if (getChildCount() > 1) {
            removeView(top);
            return true;
        }
        return false;
    }

    public boolean receiveFile(int requestCode, Intent data) {
        View top = getTopFrame();
        return top instanceof YouzanClient && ((YouzanClient) top).receiveFile(requestCode, data);
    }

    public void sharePage() {
        View top = getTopFrame();
        if (top instanceof YouzanClient) {
            ((YouzanClient) top).sharePage();
        }
    }

    public void subscribe(Event event) {
        dispatcher.add(event);
    }

    /**
     * Signs every open page in with the app's shop login.
     */
    public void sync(YouzanToken token) {
        YouzanSDK.setToken(token);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof YouzanClient) {
                ((YouzanClient) child).sync(token);
            }
        }
    }
}
