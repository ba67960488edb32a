/*
 * Manages push registration for the signed-in user. startPushServer switches the JPush SDK on only
 * when UserManager has a current user. bindPush saves the device push id, then sends the stored
 * user id and push id to the server through BaseInfoTask. When that succeeds it sets the bound
 * flag in SharedPreferencesManager and asks AccountTask for new push messages. unbindPush only
 * clears that local flag.
 */
package com.lorriza.docchat.c.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.task.BaseInfoTask;

public class JPushManager {
    /**
     * Eager singleton, built when the class loads, so getInstance never returns null.
     */
    private static JPushManager INSTANCE = new JPushManager();

    private JPushManager() {
    }

    public static JPushManager getInstance() {
        return INSTANCE;
    }

    public void startPushServer(Context mContext) {
        Log.e("NIRVANA", "MYAPP--->startPushServer");
        // With no signed-in user the SDK is not even initialised, so push stays off until this is
        // called again after login.
        if (UserManager.getInstance().getCurrentUser() != null) {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(mContext);
            JPushInterface.resumePush(mContext);
        }
    }

    /**
     * 绑定设备生成的广播UID
     *
     * @param pushId
     */
    public void bindPush(final Context mContext, String pushId) {
        Log.e("PUSH", "bindPush-[bindPush]=" + pushId);
        // An empty pushId does not clear the saved id. The check below reads the stored value, so
        // a call with "" still binds using the id saved by an earlier call.
        if (!TextUtils.isEmpty(pushId)) {
            SharedPreferencesManager.getInstance().setJPushId(pushId);
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())
                && !TextUtils.isEmpty(SharedPreferencesManager.getInstance().getPushId())) {
            Log.e("PUSH", "start_bind===>");
            new BaseInfoTask().bindJPush(mContext, UserManager.getInstance().getUserId(), SharedPreferencesManager.getInstance().getPushId(), new AsyncTaskListener<JsonElement>() {
                @Override
                public void onSuccess(JsonElement bean) {
                    Log.e("PUSH", "bean===>" + bean.getAsJsonObject().toString());
                    SharedPreferencesManager.getInstance().setBindJPush(true);
                    // The user is checked again because the session may have ended while the bind
                    // request was in flight.
                    if (UserManager.getInstance().getCurrentUser() != null) {
                        new AccountTask().getJpushNewMsg(mContext, new AsyncTaskListener<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement jsonElement) {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                }
            });
        }
    }

    public void unbindPush(Context context) {
        // Only the local flag changes; nothing is sent to the server and the JPush SDK is not
        // paused here.
        SharedPreferencesManager.getInstance().setBindJPush(false);
    }
}
