/*
 * Turns incoming chat messages into one status-bar notification plus vibration and a notification
 * sound, and posts the current unread count on EventBus. init must be called before anything else,
 * since it fills the context, system services and localized text table. onNewMsg and onNewMsgs
 * feed the sendNotification overloads, which keep a running message count and a set of sender ids
 * across calls until reset or resetNotificationCount clears them. Every notification uses the same
 * id, so each new one replaces the previous one instead of stacking.
 */
package com.lorriza.docchat.c.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.ui.MainTabActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class EMChatNotifier {
    private static final String TAG = "EMChatNotifier";

    private Context mContext;

    private NotificationManager mNotificationManager;
    private String mPackageName;
    /**
     * Either msg_ch or msg_en, chosen in init. Indices 0 to 5 are per-type ticker texts, and index
     * 6 is the summary template with %1 and %2 placeholders.
     */
    private String[] mMessages;
    /**
     * Time of the last accepted vibrate-and-tone attempt, used for the one-second throttle.
     */
    protected long mLastNotificationTime;

    private Vibrator mVibrator;

    /**
     * Created the first time a tone is needed and reused afterwards.
     */
    Ringtone mRingtone = null;

    /**
     * Distinct sender ids and the message count, gathered only while the app is in the background;
     * both grow until resetNotificationCount clears them.
     */
    protected HashSet<String> mFromUsers = new HashSet<String>();
    protected int mNotificationNum = 0;

    private static final String[] msg_en = {
            "sent a message", "sent a picture", "sent a voice",
            "sent location message", "sent a video", "sent a file",
            "%1 contacts sent %2 messages"
    };

    private static final String[] msg_ch = {
            "收到一条消息", "收到一张图片",
            "收到一段语音", "收到位置信息",
            "收到一个视频", "收到一个文件",
            "%1个联系人发来%2条消息"
    };

    /**
     * Used for notify, for cancel and as the PendingIntent request code, so all messages share one
     * notification slot.
     */
    private static final int mNotifyID = 0x155;
    private static final int mForegroundNotifyID = mNotifyID + 24;

    private AudioManager mAudioManager;

    public EMChatNotifier() {
    }

    public EMChatNotifier init(Context context) {
        mContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        mPackageName = context.getApplicationInfo().packageName;
        Locale locale = Locale.getDefault();
        // Any language other than "zh" gets the English table.
        mMessages = locale.getLanguage().equals("zh") ? msg_ch : msg_en;

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return this;
    }

    /**
     * Posts an EventB of type 6 that carries the SDK's total unread count on the default EventBus;
     * context is not read.
     */
    public void sendBroadCast(Context context) {
        EventB b = new EventB();
        b.setType(6);
        b.setHxUnReadMsgNum(EMClient.getInstance().chatManager().getUnreadMessageCount());
        EventBus.getDefault().post(b);
    }

    /**
     * Clears the counters before removing the notification, so the next background message starts
     * a fresh summary of 1 sender and 1 message.
     */
    public void reset() {
        resetNotificationCount();
        cancelNotification();
    }

    public void resetNotificationCount() {
        mNotificationNum = 0;
        mFromUsers.clear();
    }

    void cancelNotification() {
        if (mNotificationManager != null)
            mNotificationManager.cancel(mNotifyID);
    }

    /**
     * Messages with em_ignore_notification set are skipped entirely. Vibration and tone happen
     * only when the app is in the background.
     */
    public synchronized void onNewMsg(final EMMessage message) {
        boolean e = message.getBooleanAttribute("em_ignore_notification", false);
        if (e) {
            return;
        } else {
            sendNotification(message, AppStatusUtil.isAppRunningForeground());
            // 在应用在后台时，发出声音和振动
            if (!AppStatusUtil.isAppRunningForeground())
                vibrateAndPlayTone(message);
            return;
        }
    }

    /**
     * messages must be non-empty, because the last element decides the ignore flag and is the one
     * shown and used for sound. Unlike onNewMsg, sound is attempted whatever the foreground state,
     * still subject to vibrateAndPlayTone's own checks.
     */
    public synchronized void onNewMsgs(final List<EMMessage> messages) {
        boolean e = messages.get(messages.size() - 1).getBooleanAttribute("em_ignore_notification", false);
        if (e) {
            return;
        } else {
            sendNotification(messages, AppStatusUtil.isAppRunningForeground());
            vibrateAndPlayTone(messages.get(messages.size() - 1));
            return;
        }
    }

    /**
     * Counts every message of the batch here and then passes numIncrease false, so the last
     * message is not counted twice. In the foreground nothing is counted.
     */
    protected void sendNotification(List<EMMessage> messages, boolean isForeground) {
        for (EMMessage message : messages) {
            if (!isForeground) {
                mNotificationNum++;
                mFromUsers.add(message.getFrom());
            }
        }
        sendNotification(messages.get(messages.size() - 1), isForeground, false);
    }

    protected void sendNotification(EMMessage message, boolean isForeground) {
        sendNotification(message, isForeground, true);
    }

    protected void sendNotification(EMMessage message, boolean isForeground, boolean numIncrease) {
        try {
            // Starts with a space, so the ticker reads like " sent a picture". Types not listed,
            // such as command messages, leave only the space.
            String notifyText = " ";
            switch (message.getType()) {
                case TXT:
                    notifyText += mMessages[0];
                    break;
                case IMAGE:
                    notifyText += mMessages[1];
                    break;
                case VOICE:
                    notifyText += mMessages[2];
                    break;
                case LOCATION:
                    notifyText += mMessages[3];
                    break;
                case VIDEO:
                    notifyText += mMessages[4];
                    break;
                case FILE:
                    notifyText += mMessages[5];
                    break;
            }

            //获取应用名称
            PackageManager packageManager = mContext.getPackageManager();
            String contentTitle = (String) packageManager.getApplicationLabel(mContext.getApplicationInfo());
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(mContext)
                            .setSmallIcon(mContext.getApplicationInfo().icon)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true);

            Intent msgIntent;
            // Statuses 2 and 3 open MainTabActivity in a cleared new task with GOTO_THIRD set; any
            // other status uses the package's launch intent.
            switch (AppStatusUtil.getAppStatus()) {
                case 2:
                case 3: {
                    msgIntent = new Intent(mContext, MainTabActivity.class);
                    msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    msgIntent.putExtra("GOTO_THIRD",true);
                }
                break;
                default: {
                    msgIntent = mContext.getPackageManager().
                            getLaunchIntentForPackage(mPackageName);
                }
                break;
            }

            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code,
            // so a tap always follows the latest intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                    mNotifyID, msgIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            String summaryBody;

            if (numIncrease && !isForeground) {
                mNotificationNum++;
                mFromUsers.add(message.getFrom());
            }

            // Example: in the background, two messages from A and one from B give 2 senders and 3
            // messages, so the English summary becomes "2 contacts sent 3 messages".
            int fromUsersNum = mFromUsers.size();
            summaryBody = mMessages[6]
                    .replaceFirst("%1", Integer.toString(fromUsersNum))
                    .replaceFirst("%2", Integer.toString(mNotificationNum));

            mBuilder.setContentTitle(contentTitle);
            mBuilder.setTicker(notifyText);
            mBuilder.setContentText(summaryBody);

            mBuilder.setContentIntent(pendingIntent);

            Notification notification = mBuilder.build();

            // The notification is built in every case but posted only in the background, while the
            // unread-count event is posted either way.
            if (!isForeground) {
                //发送状态栏通知
                mNotificationManager.notify(mNotifyID, notification);
            }

            sendBroadCast(mContext);
        } catch (Exception ex) {
            // Any failure while building or posting is printed and dropped, and the unread-count
            // event for that message is skipped.
            ex.printStackTrace();
        }
    }

    /**
     * 震动和声音
     */
    public void vibrateAndPlayTone(EMMessage message) {
        if (message != null) {
            if (message.getBooleanAttribute("em_ignore_notification", false)) {
                return;
            }
        }
        // 一段时间内只发出一次声音
        if (System.currentTimeMillis() - mLastNotificationTime < 1000) {
            return;
        }
        try {
            mLastNotificationTime = System.currentTimeMillis();
            if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                EMLog.e(TAG, "in silent mode now");
                return;
            }
            // Offsets in milliseconds: wait 0, vibrate 180, pause 80, vibrate 120. Repeat index -1
            // plays the pattern once.
            long[] pattern = {0, 180, 80, 120};// 停止 开启 停止 开启
            mVibrator.vibrate(pattern, -1);
            if (mRingtone == null) {
                Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mRingtone = RingtoneManager.getRingtone(mContext, notificationUri);
                if (mRingtone == null) {
                    EMLog.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
                    return;
                }
            }
            // A tone that is already playing is not restarted.
            if (!mRingtone.isPlaying()) {
                String vendor = Build.MANUFACTURER;

                mRingtone.play();

                // The manufacturer string is lower-cased, so any vendor name containing "samsung"
                // matches. The delayed stop runs on its own thread, so this call returns at once.
                if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                    // 三星机型上3秒后停止提示音
                    Thread ctlThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                if (mRingtone.isPlaying()) {
                                    mRingtone.stop();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    ctlThread.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
