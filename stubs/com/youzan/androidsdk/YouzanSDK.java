// Stands in for the YouZan SDK's com.youzan.androidsdk.YouzanSDK: keeps the client id and the hybrid
// adapter given at start, and the shop login synced since (the queries send its access token).
package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;

import com.youzan.androidsdk.account.Shop;
import com.youzan.androidsdk.hybrid.YouzanHybridSDKAdapter;
import com.youzan.androidsdk.tool.UserAgent;

public class YouzanSDK {
    private static YouzanHybridSDKAdapter adapter;
    private static YouzanToken token;

    public static void init(Context context, String clientId, YouzanHybridSDKAdapter sdkAdapter) {
        UserAgent.clintId = clientId;
        adapter = sdkAdapter;
        sdkAdapter.init(context);
    }

    /**
     * Forgets the shop login: the token, the cached shop and the shop cookies of the web pages.
     */
    public static void userLogout(Context context) {
        token = null;
        Shop.clear(context);
        try {
            CookieManager.getInstance().removeAllCookie();
        } catch (RuntimeException ignored) {
            // no WebView on this device
        }
    }

    public static YouzanHybridSDKAdapter getAdapter() {
        if (adapter == null) {
            adapter = new YouzanHybridSDKAdapter();
        }
        return adapter;
    }

    public static void setToken(YouzanToken newToken) {
        token = newToken;
    }

    public static YouzanToken getToken() {
        return token;
    }
}
