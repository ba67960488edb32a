// Stands in for the YouZan SDK's com.youzan.androidsdk.loader.http.interfaces.HttpInterceptor: sees each
// answer's body first; returning true means it took the answer over, and the query's callbacks are not
// run.
package com.youzan.androidsdk.loader.http.interfaces;

public interface HttpInterceptor {
    boolean intercept(String body);
}
