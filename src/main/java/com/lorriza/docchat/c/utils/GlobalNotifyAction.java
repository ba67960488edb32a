/*
 * Turns a tapped JPush notification into an activity launch. Each of the three public methods
 * parses the JSON string in the bundle's JPush extras. It switches on the integer "type" (3 for
 * messages, 4 for topics, and 1 in openNotificationPage only) and reads "contentType".
 * openNotificationPage starts the target page directly. setMainTabActivityTab and
 * startAppAndNotificationPage instead put "issue", "topic", "momentId" and "contentType" extras on
 * a MainTabActivity or launcher intent. The first two methods also reset flags on the current
 * user's read status and post an EventB to EventBus.
 */
package com.lorriza.docchat.c.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.message.MessageNotifyActivity;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds no state apart from the lazily created singleton; each call works only from the Context
 * and Bundle it is given.
 */
public class GlobalNotifyAction {
    private static GlobalNotifyAction INSTANCE;

    /**
     * Package whose launch intent startAppAndNotificationPage requests from the PackageManager.
     */
    public static final String PACKAGE_NAME = "com.lorriza.docchat.c";
    public static final String TYPE = "type";
    public static final String ROLE = "role";

    public static final String ROLE_DOCCIR_SHARING = "sharer";
    public static final String ROLE_EMR_COMMENT = "receiver";
    public static final String ROLE_BANNER = "customer";
    public static final String ROLE_DOOCTOR = "doctor";
    public static final String ROLE_APPROVAL = "approval";
    public static final String ROLE_APPLICANT = "applicant";

    public static final String TYPE_DOCCIR_SHARING = "doctorSharing";
    public static final String TYPE_EMR_COMMENT = "emrComment";
    public static final String TYPE_CONSULTATION = "consultation";
    public static final String TYPE_COOPERATE = "cooperate";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_DOCTOR_INFO = "doctorInfo";


    private GlobalNotifyAction() {
    }

    /**
     * Double-checked lazy creation: the unlocked null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static GlobalNotifyAction getInstance() {
        if (INSTANCE == null) {
            synchronized (GlobalNotifyAction.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlobalNotifyAction();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 控制通知栏跳转页面 - 跳转到相应的页面
     *
     * @param context
     * @param bundle
     */
    public void openNotificationPage(Context context, Bundle bundle) {

        // A null bundle starts no page and also leaves existing notifications in place, because
        // cancelAll sits inside this block.
        if (bundle != null) {
            String jpushExtraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // -1 stays when parsing fails, and optInt yields 0 when the key is absent; both values
            // reach default, so cases 3 and 4 only run with a parsed, non-null jpushObj.
            int type = -1;
            String contentType = null;
            JSONObject jpushObj = null;
            try {
                jpushObj = new JSONObject(jpushExtraString);
                type = jpushObj.optInt("type");
                contentType = jpushObj.optString("contentType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (type) {
                case 1://布告（代表你关注的某个人）
                    Intent intent = new Intent();
                    // CLEAR_TASK with NEW_TASK discards the app's current task so MainTabActivity
                    // becomes its root, carrying a myfans extra set to true.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, MainTabActivity.class);
                    intent.putExtra("myfans", true);
                    context.startActivity(intent);
                    break;
                case 3://通知消息
                    // Both null checks guard only the read-status update; the page launch below
                    // happens even with no current user. contentType "moment" clears the moment
                    // flag, and any other value, including the empty string optString returns for
                    // a missing key, clears the sys flag.
                    if (UserManager.getInstance().getCurrentUser() != null) {
                        if (UserManager.getInstance().getCurrentUser()
                                .getMsgReadStatus() != null) {
                            if (("moment").equals(contentType)) {
                                UserManager.getInstance().getCurrentUser()
                                        .getMsgReadStatus().setMoment(false);
                            } else {
                                UserManager.getInstance().getCurrentUser()
                                        .getMsgReadStatus().setSys(false);
                            }
                        }
                    }
                    // A moment notification without a non-empty momentId starts no page at all,
                    // though notifications are still cancelled afterwards.
                    if (("moment").equals(contentType)) {
                        if (!StringUtil.isNullOrEmpty(jpushObj.optString("momentId"))) {
                            String momentId = jpushObj.optString("momentId");
                            Intent intent_detail = new Intent();
                            intent_detail
                                    .setClass(context, CommentActivity.class);
                            intent_detail
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent_detail.putExtra("momentId", momentId);
                            context.startActivity(intent_detail);
                        }
                    } else {
                        // Subscribers receive type 2 with the content type before
                        // MessageNotifyActivity starts.
                        EventB event = new EventB();
                        event.setType(2);
                        event.setContentType(contentType);
                        EventBus.getDefault().post(event);
                        // Reuses the intent variable declared in case 1, whose scope is the whole
                        // switch block; it must be assigned here because case 1's assignment did
                        // not run.
                        intent = new Intent();
                        intent.setClass(context,
                                MessageNotifyActivity.class);
                        // SINGLE_TOP with CLEAR_TOP reuses an existing MessageNotifyActivity in
                        // the task and removes activities above it, instead of stacking a second
                        // copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("backtomain", true);
                        intent.putExtra("notify_type", contentType);
                        context.startActivity(intent);
                    }

                    break;
                case 4://话题，跳转到对应的话题的相关动态页面
                    // An empty or missing topic starts nothing.
                    if (!StringUtil.isNullOrEmpty(jpushObj.optString("topic"))) {
                        String topic = jpushObj.optString("topic");
                        Intent intent_topic = new Intent();
                        intent_topic.setClass(context,
                                TopicMomentActivity.class);
                        intent_topic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent_topic.putExtra("topic", topic);
                        context.startActivity(intent_topic);
                    }
                    break;
                default:
                    intent = new Intent();
                    // Unknown types, including unparsable extras, restart the app at
                    // MainTabActivity with a fresh task and no extras.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, MainTabActivity.class);
                    context.startActivity(intent);
                    break;
            }
            // Clears every notification the app has posted, not just the tapped one, whichever
            // branch ran.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * 控制通知栏跳转页面 - 关闭所有之前已激活页面，重新跳到为应用主页面
     *
     * @param context 上下文
     * @param bundle  携带的数据
     */
    public void setMainTabActivityTab(Context context, Bundle bundle) {

        // Built before parsing, so every path, including a null bundle or an unknown type, still
        // launches MainTabActivity.
        Intent intent = new Intent(context, MainTabActivity.class);
        if (bundle != null) {
            String jpushExtraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject jpushObj = null;
            int type = -1;
            String contentType = null;
            try {
                jpushObj = new JSONObject(jpushExtraString);
                type = jpushObj.optInt("type");
                contentType = jpushObj.optString("contentType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (type) {
                case 3://通知消息
                    // Created outside the user checks, so it is posted even when there is no
                    // current user or read status; its type is then left at whatever EventB starts
                    // with.
                    EventB event = new EventB();
                    if (UserManager.getInstance().getCurrentUser() != null) {
                        if (UserManager.getInstance().getCurrentUser()
                                .getMsgReadStatus() != null) {
                            if (("moment").equals(contentType)) {
                                // The momentId is attached only when a current user with read
                                // status exists, so a moment notification with no such user
                                // carries no momentId extra.
                                if (!StringUtil.isNullOrEmpty(jpushObj.optString("momentId"))) {
                                    intent.putExtra("momentId", jpushObj.optString("momentId"));
                                }
                                UserManager.getInstance().getCurrentUser()
                                        .getMsgReadStatus().setMoment(false);
                                // Type 4 for moments and 2 for others lets subscribers tell the
                                // two apart, unlike openNotificationPage, which always posts 2.
                                event.setType(4);
                            } else {
                                UserManager.getInstance().getCurrentUser()
                                        .getMsgReadStatus().setSys(false);
                                event.setType(2);
                            }
                        }
                    }
                    EventBus.getDefault().post(event);
                    // These extras, not a direct launch of the target page, carry the destination
                    // to MainTabActivity.
                    intent.putExtra("issue", "message");
                    intent.putExtra("contentType", contentType);
                    break;
                case 4://话题，跳转到对应的话题的相关动态页面
                    if (!StringUtil.isNullOrEmpty(jpushObj.optString("topic"))) {
                        String topic = jpushObj.optString("topic");
                        // No issue extra is set when the topic is empty, so MainTabActivity gets
                        // only args.
                        intent.putExtra("issue", "topic");
                        intent.putExtra("topic", topic);
                    }
                    break;
                default:
                    break;
            }
        }
        // Unlike openNotificationPage, this clears the whole task for every type, so the back
        // stack always restarts at MainTabActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // 将推送携带的数据传输到activity
        intent.putExtra("args", bundle);
        context.startActivity(intent);
    }

    /**
     * 控制通知栏跳转页面 - 启动app并跳转到相关页面
     *
     * @param context 上下文
     * @param bundle  携带的数据
     */
    public void startAppAndNotificationPage(Context context, Bundle bundle) {

        PackageManager packageManager = context.getPackageManager();
        // The package's launcher intent, so the app starts through its normal entry activity
        // rather than a named class.
        Intent intent = packageManager.getLaunchIntentForPackage(PACKAGE_NAME);
        if (bundle != null) {
            String jpushExtraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject jpushObj = null;
            int type = -1;
            String contentType = null;
            try {
                jpushObj = new JSONObject(jpushExtraString);
                type = jpushObj.optInt("type");
                contentType = jpushObj.optString("contentType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (type) {
                case 3://通知消息
                    // Unlike setMainTabActivityTab, this attaches momentId for any content type,
                    // changes no read-status flag and posts no event.
                    if (!StringUtil.isNullOrEmpty(jpushObj.optString("momentId"))) {
                        intent.putExtra("momentId", jpushObj.optString("momentId"));
                    }
                    intent.putExtra("issue", "message");
                    intent.putExtra("contentType", contentType);
                    break;
                case 4://话题，跳转到对应的话题的相关动态页面
                    if (!StringUtil.isNullOrEmpty(jpushObj.optString("topic"))) {
                        String topic = jpushObj.optString("topic");
                        intent.putExtra("issue", "topic");
                        intent.putExtra("topic", topic);
                    }
                    break;
                default:
                    break;
            }
        }

        // RESET_TASK_IF_NEEDED with NEW_TASK brings an existing app task to the front, or starts a
        // new one, instead of clearing it.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        // 将推送携带的数据传输到activity
        intent.putExtra("args", bundle);
        context.startActivity(intent);
    }

}
