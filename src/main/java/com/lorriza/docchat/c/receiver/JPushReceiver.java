/*
 * Receives push-service broadcasts and turns them into app state and EventBus events. onReceive
 * dispatches by intent action: a registration stores the id and binds it, a custom message goes to
 * onMessage, an opened notification goes to JPushHelper, and the rest are only logged. onMessage
 * parses the extras JSON and either posts a fan count or calls sendMsgBroadcast. That method
 * updates the current user's read status or saved preferences, then posts an EventB whose type (9,
 * 8 or 10) tells subscribers which case occurred.
 */
package com.lorriza.docchat.c.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lorriza.docchat.c.bean.msgReadStatus;
import com.lorriza.docchat.c.common.JPushManager;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.eventbean.FansCountEvent;
import com.lorriza.docchat.c.ui.citypay.CollectTicketActivity;
import com.lorriza.docchat.c.utils.JPushHelper;
import com.lorriza.docchat.c.utils.LogUtil;
import com.lorriza.docchat.c.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends JPushBaseReceiver {
    private static final String TAG = "PUSH";

    @Override
    public void onBind(Context context, String appkey, String registrationId) {
        Log.e(TAG, "[JPushReceiver]onBind:" + appkey + "," + registrationId);
        // Hands the new registration id to JPushManager; called from onReceive when the
        // registration action arrives.
        JPushManager.getInstance().bindPush(context, registrationId);
    }

    @Override
    public void onMessage(Context context, String message, String extras) {
        // The content type lives in the extras, so a message with empty or null extras is dropped,
        // fan counts included.
        if (!TextUtils.isEmpty(extras)) {
            Log.e(TAG, "[JPushReceiver]onMessage:" + message + "\n" + extras);
            JSONObject json = null;
            // Malformed extras leave json null, so the message is ignored after the stack trace is
            // printed.
            try {
                json = new JSONObject(extras);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (json != null) {
                String contentType = json.optString("contentType");
                String type = null;
                try {
                    // optString turns a numeric "type" into text, e.g. 1 becomes "1", so the
                    // comparison with "1" in sendMsgBroadcast works either way; an absent key
                    // leaves type null.
                    if (json.has("type")) {
                        type = json.optString("type");
                    }
                } catch (Exception ex) {
                    if (json.has("type")) {
                        type = json.optInt("type") + "";
                    }
                }
                if (!StringUtil.isNullOrEmpty(contentType) && contentType.equals("fans_unread_count")) {//更新粉丝数
                    // For fan counts the message body itself is the count as decimal text, e.g.
                    // "12" posts a count of 12.
                    if (!StringUtil.isNullOrEmpty(message)) {
                        sendFansEventBus(Integer.parseInt(message));
                    }
                } else {
                    sendMsgBroadcast(context, contentType, type, json);
                }

            }

        }
    }

    private void startTransferPaymentActivity(Context context, float totalMoney, String shopName,
                                              String shopAvatar, float customerReward, int recommendCount) {
        // Opens the collect-ticket screen in customer mode only while MyApplication.canShowQr is
        // set; FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an activity.
        if (MyApplication.canShowQr) {
            Intent intent = CollectTicketActivity.getStartIntent(context, "customer", totalMoney, shopName, shopAvatar
                    , customerReward, recommendCount);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        }
    }

    @Override
    public void onNotificationClicked(Context context, String message, String extras ,String kk) {
        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A click on any notification cancels every notification this app has posted.
        notiManager.cancelAll();

    }

    public static void sendMsgBroadcast(Context context, String contentType, String type, JSONObject json) {
        Log.e(TAG, "FUN-sendMsgBroadcast:contentType:" + contentType + "\t type:" + type);
        // Missing keys fall back to the org.json defaults, an empty string and 0.
        String content = json.optString("lastContent");
        long lastTimeStamp = json.optLong("timestamp");

        // Without a logged-in user or a read-status object nothing is saved or posted.
        if (UserManager.getInstance().getCurrentUser() == null ||
                UserManager.getInstance().getCurrentUser().getMsgReadStatus() == null) {
            return;
        }
        Log.e(TAG, "FUN-sendMsgBroadcast");
        EventB eventbus = new EventB();
        // "moment" sets the moment flag and type 9; "comment" with type "1" stores the preview and
        // sets type 8; "comment" with any other type posts without setting a type here. Every
        // other content type, null included, goes to the system branch with type 10.
        if ("moment".equals(contentType) || "comment".equals(contentType)) {
            if ("moment".equals(contentType)) {
                msgReadStatus msgReadStatus2 = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                msgReadStatus2.setMoment(true);
                UserManager.getInstance().updateMsgReadStatus(msgReadStatus2);
                eventbus.setType(9);
            }
            if ("1".equals(type) && "comment".equals(contentType)) {
                SharedPreferencesManager.getInstance().setHasNewMsg(true);
                SharedPreferencesManager.getInstance().setMsgLastContent(content);
                SharedPreferencesManager.getInstance().setMsgTimestamp(lastTimeStamp);
                eventbus.setHasNewMsg(true);
                eventbus.setType(8);

            }
        } else {
            SharedPreferencesManager.getInstance().setHasNewSys(true);
            SharedPreferencesManager.getInstance().setSysLastContent(content);
            SharedPreferencesManager.getInstance().setSysTimestamp(lastTimeStamp);
            eventbus.setType(10);
        }
        // Content type and visibility are set on every path, so subscribers can tell the cases
        // apart even when the type was not set.
        eventbus.setContentType(contentType);
        eventbus.setIsHide(false);
        EventBus.getDefault().post(eventbus);
    }


    public void sendFansEventBus(int fansNum) {
        // Posts the fan count alone, with no change to stored state.
        FansCountEvent eventbus = new FansCountEvent();
        eventbus.setFansCount(fansNum);
        EventBus.getDefault().post(eventbus);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.e(TAG, "[===JPushBaseReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String appkey = bundle.getString(JPushInterface.EXTRA_APP_KEY);
            String regid = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            // The registration id is saved in preferences before binding, so it persists even if
            // the bind fails.
            SharedPreferencesManager.getInstance().setRegistrationId(regid);
            Log.e(TAG, "=FFF=>" + appkey + "==" + regid + "====" + JPushInterface.getRegistrationID(context));
            onBind(context, appkey, regid);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Both strings go to onMessage, which needs non-empty extras to act.
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e(TAG, "透传message" + message);
            onMessage(context, message, extras);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.e(TAG, "[JPushBaseReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Only this branch checks for a null bundle; the extras are logged and the whole
            // bundle goes to JPushHelper, which decides what to open.
            if (bundle != null) {
                bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                bundle.getString(JPushInterface.EXTRA_ALERT);
                String ext = bundle.getString(JPushInterface.EXTRA_EXTRA);
                Log.e(TAG, "String ext=" + ext);

                JPushHelper.getInstance().setOpenNotificationAction(context, bundle);

            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.i(TAG, "[JPushBaseReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // A missing extra counts as disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.w(TAG, "[JPushBaseReceiver]" + intent.getAction() + " connected state change to " + connected);

        } else {
            // Any other action is only logged.
            LogUtil.i(TAG, "[JPushBaseReceiver] Unhandled intent - " + intent.getAction());

        }
    }

}
