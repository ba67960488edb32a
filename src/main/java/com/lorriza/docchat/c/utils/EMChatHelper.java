/*
 * Sets up the chat SDK once, in the main app process, and wraps its login, registration and logout
 * calls. initEMChat must run first. It stores the application context, builds the notifier,
 * attaches the connection and message listeners, and sets the flag that every account method
 * checks before doing anything. Incoming messages flow from the SDK's message listener into
 * EMChatNotifier.onNewMsg. Disconnects with codes 207 or 206 open MainTabActivity marked abnormal.
 * Login results are posted onto the caller's Activity UI thread before they reach LoginListener.
 */
package com.lorriza.docchat.c.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.NetUtils;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.ui.MainTabActivity;

import java.util.Iterator;
import java.util.List;

// 初始化环信聊天SDK
public class EMChatHelper {
    /**
     * Lazily created single instance returned by getInstance; every caller shares the context,
     * notifier and flags below.
     */
    private static EMChatHelper INSTANCE;
    private Context mContext;

    public static final String TAG = "EMChat";

    /**
     * Set only at the end of a successful initEMChat; while it is false, loginEMChat,
     * registerEMChat and logoutEMChat return without doing anything.
     */
    private boolean mIsSDKInitialized = false;
    private boolean mAlreadyNotifiedSDK = false;
    private EMChatNotifier mNotifier;
    private EMConnectionListener mEMConnectionListener;
    private EMMessageListener mEMMessageListener = null;

    /**
     * Double-checked creation: the class lock is taken only while INSTANCE is still null.
     */
    public static EMChatHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (EMChatHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EMChatHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns true at once if already initialized. Returns false when the current process name
     * does not equal the app package string, including when getAppName yields null or an empty
     * string. In that case the flag stays unset, so a later call runs the whole check again.
     */
    public synchronized boolean initEMChat() {
        boolean success = false;
        if (mIsSDKInitialized) {
            return true;
        }

        // Must be assigned before getAppName, which reads mContext to reach the ActivityManager
        // and PackageManager.
        mContext = MyApplication.mApplication;

        int pid = android.os.Process.myPid();
        String processAppName = getInstance().getAppName(pid);
        if (processAppName == null || !processAppName.equalsIgnoreCase("com.lorriza.docchat.c")) {
            return success;
        }

        // Invitations are accepted automatically, read acks are requested and delivery acks are
        // not.
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(true);
        options.setRequireAck(true);
        options.setRequireDeliveryAck(false);

        EMClient.getInstance().init(mContext, options);
        EMClient.getInstance().setDebugMode(false);

        // The notifier is built before the listeners because onMessageReceived calls
        // getNotifier().onNewMsg for every incoming message.
        initEMChatOptions();
        initEMChatListener();

        mIsSDKInitialized = true;
        // Loads stored conversations into memory only after the flag is set, as the last step of
        // initialization.
        EMClient.getInstance().chatManager().loadAllConversations();

        success = true;
        return success;
    }

    private void initEMChatOptions() {
        mNotifier = new EMChatNotifier();
        mNotifier.init(mContext);
    }

    public EMChatNotifier getNotifier() {
        return mNotifier;
    }

    private void initEMChatListener() {
        Log.d(TAG, "初始化EMChat监听");
        // The connection listener object is created only once and reused on any later
        // registration.
        if (mEMConnectionListener == null) {
            mEMConnectionListener = new EMConnectionListener() {
                @Override
                public void onDisconnected(int error) {
                    // Codes 207 and 206 both lead to onCurrentAccountAbnormal. Any other code is
                    // reported only when NetUtils finds no network; a disconnect while the network
                    // is present triggers no action.
                    if (error == 207) {
                        onCurrentAccountAbnormal();
                    } else if (error == 206) {
                        onCurrentAccountAbnormal();
                    } else {
                        if (!NetUtils.hasNetwork(mContext)) {
                            onConnectionDisconnected();
                        }
                    }
                }

                @Override
                public void onConnected() {
                    onConnectionConnected();
                }
            };
        }

        EMClient.getInstance().addConnectionListener(mEMConnectionListener);

        mEMMessageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Messages are handed to the notifier one at a time, so each goes through
                // onNewMsg's own counting and sound throttling.
                for (EMMessage message : messages) {
                    EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
                    getNotifier().onNewMsg(message);
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    EMLog.d(TAG, "receive command message");
                    //get message body
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    final String action = cmdMsgBody.action();//获取自定义action

                    // Only this action has a handler: it shows a long toast with the em_apns_ext
                    // string attribute, or "conference call" when that attribute is absent. Every
                    // command is logged either way.
                    if (action.equals("__Call_ReqP2P_ConferencePattern")) {
                        String msgContent = message.getStringAttribute("em_apns_ext", "conference call");
                        Toast.makeText(mContext, msgContent, Toast.LENGTH_LONG).show();
                    }
                    EMLog.d(TAG, String.format("Command：action:%s,message:%s", action, message.toString()));
                }
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                EMLog.d(TAG, "change:");
                EMLog.d(TAG, "change:" + change);
            }
        };

        EMClient.getInstance().chatManager().addMessageListener(mEMMessageListener);
    }

    /**
     * Finds the running process with the given pid and returns its name, or "" when no
     * ActivityManager or process list is available. The fetched label is discarded. The lookup
     * throws for a process name that is not an installed package name, such as a secondary
     * process; that exception is swallowed and the loop continues, so such a process yields null.
     */
    public String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return "";
        }
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = mContext.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public interface LoginListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Does nothing and never calls the listener if initEMChat has not succeeded. activity must be
     * non-null, because every callback posts to its UI thread. On success the conversation load is
     * queued before the onSuccess runnable, so loadAllConversations runs before
     * listener.onSuccess.
     */
    public void loginEMChat(final Activity activity, final String userName, final String password, final LoginListener listener) {
        if (!mIsSDKInitialized)
            return;
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            EMClient.getInstance().chatManager().loadAllConversations();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            LogUtil.e(TAG, "获取好友或群聊失败");
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    });
                    return;
                }
                if (listener != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            LogUtil.d(TAG, "登录成功");
                            listener.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // The error code is not used; only the message is logged before onFailure is
                // posted.
                LogUtil.e(TAG, message);
                if (listener != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            listener.onFailure();
                        }
                    });
                }
            }
        });
    }

    public void resetEMChatPassword(Context context, String phoneNum, String password) {

    }

    /**
     * createAccount blocks, so it runs on a new thread. The outcome is only logged: code 2 gets
     * the network message, 203 the already-exists message, 210 the no-permission message, and any
     * other code the exception text. Nothing is reported back to the caller.
     */
    public void registerEMChat(final Context context, final String userName, final String pwd) {
        if (!mIsSDKInitialized)
            return;
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().createAccount(userName, pwd);
                } catch (HyphenateException e) {
                    int errorCode = e.getErrorCode();
                    if (errorCode == 2) {
                        LogUtil.e(TAG, "网络异常，请检查网络！");
                    } else if (errorCode == 203) {
                        LogUtil.e(TAG, "用户已存在！");
                    } else if (errorCode == 210) {
                        LogUtil.e(TAG, "注册失败，无权限！");
                    } else {
                        LogUtil.e(TAG, "注册失败: " + e.getMessage());
                    }
                }
            }
        }).start();

    }

    /**
     * Returns without calling callback when the SDK is not initialized. Otherwise each SDK
     * callback is forwarded to callback when it is non-null, and unbindDeviceToken is passed
     * straight to the SDK.
     */
    public void logoutEMChat(boolean unbindDeviceToken, final EMCallBack callback) {
        if (!mIsSDKInitialized)
            return;
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "退出登录成功");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.d(TAG, "退出登录失败");
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Sets mAlreadyNotifiedSDK on the first call; later calls return at once.
     */
    public synchronized void notifyForReceivingEvents() {
        if (mAlreadyNotifiedSDK)
            return;
        mAlreadyNotifiedSDK = true;
    }

    // 账号异常，打开主界面并带上异常标志
    private void onCurrentAccountAbnormal() {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        // Needed because mContext is the application context, not an Activity, and Android refuses
        // to start an activity from such a context without a new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("abnormal", true);
        mContext.startActivity(intent);
    }

    // 连接聊天服务器失败
    private void onConnectionDisconnected() {
        LogUtil.e(TAG, "连接聊天服务器失败");
    }

    // 连接聊天服务器成功
    private void onConnectionConnected() {
        LogUtil.d(TAG, "连接聊天服务器成功");
    }


}
