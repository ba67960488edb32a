/*
 * Stores the JPush registration id and binds it to the logged-in user through JPushManager. It
 * also sends a tapped notification to one of three GlobalNotifyAction methods according to the
 * app's state. setRegistrationId saves the id in SharedPreferencesManager and tries a bind at
 * once. sendPushId can be called again later, for example after login, because each attempt
 * re-reads the saved id and checks for a logged-in user.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lorriza.docchat.c.common.JPushManager;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushHelper {

    private static JPushHelper INSTANCE;
    /**
     * Refreshed from SharedPreferencesManager by isConditionValid on every check, so sendPushId
     * binds the stored id rather than an older cached one.
     */
    private String mRegistrationId;

    private static final String USER_ID = "userId";

    private JPushHelper() {
    }

    public static JPushHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (JPushHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JPushHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void setRegistrationId(Context context, String regId) {
        SharedPreferencesManager.getInstance().setRegistrationId(regId);
        sendPushId(context);
    }

    /**
     * Does nothing when no id is stored or no user is logged in.
     */
    public void sendPushId(Context context) {
        if (isConditionValid(context)) {
            JPushManager.getInstance().bindPush(context, mRegistrationId);
        }
    }

    /**
     * 是否满足绑定推送Id的条件
     *
     * @param context
     * @return
     */
    private boolean isConditionValid(Context context) {
        // Assigning the field here is what hands the id to sendPushId.
        mRegistrationId = SharedPreferencesManager.getInstance().getRegistrationId();
        return !StringUtil.isNullOrEmpty(mRegistrationId) && UserManager
                .getInstance().hasLoginUser();

    }

    private void handleNotification(Context context, Bundle bundle) {
        if (bundle.containsKey("type") && AppStatusUtil.getAppStatus() != 1) {
            String type = bundle.getString("type");
            if (!StringUtil.isNullOrEmpty(type)) {
                switch (type) {
                    default:
                        break;
                }
            }
        }
    }

    /**
     * jpush 自定义消息需要展示数据打包
     *
     * @param bundle
     * @return
     */
    private Bundle setBundle(Bundle bundle) {
        Bundle bundleData = new Bundle();
        try {
            JSONObject jpushObj = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            String title = bundle.getString(JPushInterface.EXTRA_ALERT);
            Iterator<String> it = jpushObj.keys();
            while (it.hasNext()) {
                String myKey = it.next();
                bundleData.putString(myKey, jpushObj.optString(myKey));
            }
            bundleData.putString("title", title);

        } catch (JSONException e) {
            return bundleData;
        }
        return bundleData;
    }

    /**
     * 消息点击动作
     *
     * @param context
     * @param bundle
     */
    public void setOpenNotificationAction(Context context, Bundle bundle) {
        // 清除掉点击过的推送通知
        JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
        Bundle mBundle = bundle;
        try {

            // Status 1, logged as app not started, gets a launcher intent. Status 2, app in
            // background, restarts at MainTabActivity with extras. Status 3, app in front, opens
            // the target page directly. Any other value opens nothing.
            switch (AppStatusUtil.getAppStatus()) {
                case 1:
                    Log.e("NIRVANA", "若点击通知时应用未启动");
                    GlobalNotifyAction.getInstance().startAppAndNotificationPage(context, mBundle);
                    break;
                case 2:
                    Log.e("NIRVANA", "若点击通知时应用在后台运行");
                    GlobalNotifyAction.getInstance().setMainTabActivityTab(context, mBundle);
                    break;
                case 3:
                    Log.e("NIRVANA", "若点击通知时应用正在前端使用");
                    // 正常展示消息
                    GlobalNotifyAction.getInstance().openNotificationPage(context, mBundle);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
