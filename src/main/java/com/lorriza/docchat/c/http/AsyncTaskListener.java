/*
 * Base callback for HTTP requests: onStart and onFinish do nothing by default, and subclasses must
 * supply onSuccess. The default onFailure reacts to an invalid-token failure by logging out the
 * current user and opening the login screen as a fresh task. Subclasses that override onFailure
 * need to call super to keep that behavior.
 */
package com.lorriza.docchat.c.http;

import android.content.Intent;

import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;

public abstract class AsyncTaskListener<T> {
    public void onStart() {

    }

    public abstract void onSuccess(T t);

    public void onFailure(FailureBean o) {
        try {
            // Throttled to once per 10 seconds so several failing requests at once cause only one
            // logout and one login screen.
            if (FailureBean.ERROR_TOKEN_INVALID == o.getCode() && System.currentTimeMillis() - MyApplication.HTTPfailTime > 10 * 1000) {
                MyApplication.HTTPfailTime = System.currentTimeMillis();
                // Logout and the redirect run only when someone is logged in, so an anonymous
                // request that gets a token error does nothing here.
                if (UserManager.getInstance().getCurrentUser() != null) {
                    UserManager.getInstance().logout();
                    //登录过期重新登录
                    if (MyApplication.mApplication.getCurContext() != null) {
                        Intent intent = new Intent(MyApplication.mApplication.getCurContext(), LoginAuthcodeAndPwdActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every existing activity, so
                        // pressing back on the login screen cannot return to a logged-in page.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        MyApplication.mApplication.getCurContext().startActivity(intent);
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }


    public void onFinish() {

    }

}
