/*
 * On an invalid-token failure, logs the user out, opens the phone-number login screen and finishes
 * the calling activity; other failure codes do nothing.
 */
package com.lorriza.docchat.c.http;

import android.app.Activity;
import android.content.Intent;

import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.account.LoginInputPhoneActivity;

public abstract class ToLoadAsyncTaskListener<T> extends AsyncTaskListener<T> {
    public void onFailure(FailureBean failure, Activity activity) {
        // failure must be non-null, since getCode is called on it without a check.
        if (FailureBean.ERROR_TOKEN_INVALID == failure.getCode()) {
            UserManager.getInstance().logout();

            Intent intent = new Intent(activity, LoginInputPhoneActivity.class);
            activity.startActivity(intent);

            activity.finish();
        }
    }
}
