/*
 * HTTP interceptor that runs the response check on each body and, when it fails with an
 * inactive-token code, raises a getUserInfo event on the hybrid event bus.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.loader.http.interfaces.HttpInterceptor;

/**
 * 检测是否需要退出登录
 */
public class TokenInterceptor implements HttpInterceptor {

    private final boolean needLogin;

    public TokenInterceptor() {
        this.needLogin = false;
    }

    public TokenInterceptor(boolean needLogin) {
        this.needLogin = needLogin;
    }

    @Override
    public boolean intercept(String body) {
        try {
            Query.onResponseCheck(body);
        } catch (YouzanException e) {
            boolean toLogout = WebUtil.isTokenInactive(e.getCode());
            if (toLogout) {
                // Returns the bus result, so it is false when no dispatcher is set and the event
                // is only queued; with needLogin the data is a need_login JSON flag, otherwise
                // null.
                return HybridEventBus.instance.sendWithData("getUserInfo", needLogin ? "{\"need_login\":true}" : null);
            }
        } catch (Exception ignored) {
        }
        // Bodies that pass the check, and any other failure, end here with false.
        return false;
    }
}
