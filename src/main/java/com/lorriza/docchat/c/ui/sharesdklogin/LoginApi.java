/*
 * Runs a third-party sign-in through ShareSDK and passes the result on either to a server login or
 * to account binding. Callers set the platform and the listener, then call login. login clears any
 * stored authorization and asks the platform for user info. The platform callbacks are posted as
 * Messages to a main-looper Handler, so handleMessage and everything after it run on the UI
 * thread. For a login, thirdLogin either opens BindPhoneActivity for a new user or runs the same
 * chain of chat login, user store, nickname refresh and navigation that BindPhonePresenter uses.
 */
package com.lorriza.docchat.c.ui.sharesdklogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonElement;
import com.mob.MobApplication;
import com.mob.MobSDK;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ImBean;
import com.lorriza.docchat.c.bean.NickNameBeanList;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DBInstance;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.eventbean.RefreshEvent;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.UpdateUserInfoActivity;
import com.lorriza.docchat.c.utils.EMChatHelper;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方登录和绑定的接口，通过OnLoginListener接口可以获取到用户信息并完成自己的操作。</br>
 * 第一步：调用setOnLoginListener设置回调</br>
 * 第二步：调用setPlatform设置要登录的平台</br>
 * 第三步：调用login完成登录或绑定</br>
 */
public class LoginApi implements Handler.Callback {

    /**
     * Values for msg.what that handleMessage switches on; each platform callback maps to one of
     * them.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;

    /**
     * These values are compared against type; WECHART_LOGIN picks the WeChat-specific error
     * message, and type is also sent to the server.
     */
    public static final String WEIBO_LOGIN = "weibo";
    public static final String QQ_LOGIN = "qq";
    public static final String WECHART_LOGIN = "wechat";
    /**
     * Built on the main looper in the constructor, so platform callbacks from any thread are
     * handled on the UI thread.
     */
    private Handler handler;
    private String type;
    private Context context;
    private Activity activity;
    /**
     * Read in handleMessage: true sends the result to thirdLogin, false sends it to thirdBundling.
     */
    private boolean isLogin;
    private OnLoginListener loginListener;
    /**
     * ShareSDK platform name; login returns without any callback while it is null.
     */
    private String platform;

    public LoginApi() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener login) {
        this.loginListener = login;
    }

    /**
     * The activity, mode and type are stored in fields because handler and network callbacks read
     * them later. login returns silently if the platform is unset, unknown, or has no db.
     */
    public void login(Activity activity, boolean isLogin, String type) {
        this.activity = activity;
        this.context = activity;
        this.isLogin = isLogin;
        this.type = type;
        if (platform == null) {
            return;
        }

        // MobSDK is initialised with the application context unless the context is already a
        // MobApplication.
        if (!(context instanceof MobApplication)) {
            MobSDK.init(activity.getApplicationContext());
        }
        Platform plat = ShareSDK.getPlatform(platform);

        if (plat == null) {
            return;
        }
        if (plat.getDb() == null) {
            return;
        }

        PlatformDb db = plat.getDb();
        // A still-valid authorization is removed so each call asks for a fresh authorization and
        // fresh user info.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            // Only ACTION_USER_INFOR results are forwarded; the platform name and the info map go
            // together in an Object array.
            public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_COMPLETE;
                    msg.arg2 = action;
                    msg.obj = new Object[]{plat.getName(), hashMap};
                    handler.sendMessage(msg);
                }
            }

            public void onError(Platform plat, int action, Throwable t) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_ERROR;
                    msg.arg2 = action;
                    msg.obj = t;
                    handler.sendMessage(msg);
                }
                // The stack trace is printed for every error, whether or not it is forwarded.
                t.printStackTrace();
            }

            public void onCancel(Platform plat, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_CANCEL;
                    msg.arg2 = action;
                    msg.obj = plat;
                    handler.sendMessage(msg);
                }
            }
        });
        // Starts the user-info request; the results arrive at the listener set above.
        plat.showUser(null);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_COMPLETE: {
                Object[] objs = (Object[]) msg.obj;
                String plat = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                //回调信息，可以在这里获取详细信息
                if (loginListener != null && loginListener.onLogin(plat, res)) {
                    if (ShareSDK.getPlatform(plat) == null) {
                        return false;
                    }
                    if (ShareSDK.getPlatform(plat).getDb() == null) {
                        return false;
                    }
                    Platform platform = ShareSDK.getPlatform(plat);
                    PlatformDb platformDb = platform.getDb();

                    if (isLogin) {
                        thirdLogin(platformDb);
                    } else {
                        thirdBundling(platformDb);
                    }
                }
            }
            break;
            case MSG_AUTH_ERROR: {
                // For WeChat, a client that is not valid gets the install message instead of the
                // generic one. The check uses the type string passed to login, not the platform
                // name.
                if (type.equals(WECHART_LOGIN)) {//微信
                    final Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                    if (!weixin.isClientValid()) {//微信未安装
                        Toast.makeText(activity, "打开微信失败，请确认微信正常安装后重试。", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                // Shown for every other error, in both login and bind modes.
                ToastUtil.showToast(activity, "绑定失败，请重试");
            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(activity, "取消", Toast.LENGTH_SHORT).show();
            }
            break;

        }
        return false;
    }

    /**
     * 第三方绑定
     *
     * @param platformDb 第三方信息
     */
    private void thirdBundling(final PlatformDb platformDb) {
        // Sends the platform user's id, name, gender and icon along with type. On success a
        // RefreshEvent of type 2 is posted on the default EventBus so subscribers can reload.
        new AccountTask().postThirdBundling(activity, type, platformDb.getUserId(), platformDb.getUserName(), platformDb.getUserGender(), platformDb.getUserIcon(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JsonElement bean) {
                ToastUtil.showToast(activity, "绑定成功");
                RefreshEvent refreshEvent = new RefreshEvent();
                refreshEvent.setType(2);
                refreshEvent.setRefresh(true);
                EventBus.getDefault().post(refreshEvent);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(activity, bean.getMsg());
            }
        });
    }

    /**
     * Set in thirdLogin's onSuccess and read in its onFinish, so it holds the answer from the
     * latest thirdLogin call.
     */
    boolean isNew;

    /**
     * 第三方登录
     *
     * @param platformDb 第三方信息
     */
    private void thirdLogin(final PlatformDb platformDb) {
        // Passed to loginEMChat for existing users, which dismisses it there.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        new AccountTask().postThirdLogin(activity, type, platformDb.getUserId(), new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.setMessage("正在登录...");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(User bean) {
                if (bean != null) {
                    // A new user has no server account yet, so BindPhoneActivity gets the platform
                    // profile for the phone-binding sign-up; an existing user goes straight to the
                    // chat login.
                    isNew = bean.is_new();
                    if (bean.is_new()) {
                        activity.startActivity(BindPhoneActivity.getStartIntent(activity, type, platformDb.getUserId(), platformDb.getUserName(), platformDb.getUserGender(), platformDb.getUserIcon()));
                    }else {
                        loginEMChat(bean, progressDialog, false, platformDb.getUserName(), platformDb.getUserGender());
                    }

                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(activity, bean.getMsg());
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The progress dialog is dismissed here only for new users; existing users have it
                // dismissed by loginEMChat, and failures have it dismissed in onFailure.
                if (isNew){
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Works the same way as BindPhonePresenter.loginEMChat, but uses the stored activity as its
     * context and for its toasts.
     */
    private void loginEMChat(final User bean, final ProgressDialog progressDialog, final boolean isAccountLogin, final String nickName, final String gender) {
        if (bean.getIm() != null) {
            ImBean imBean = bean.getIm();
            EMChatHelper.getInstance().loginEMChat(activity, "" + imBean.getImUserName(), "" + imBean.getImPwd(), new EMChatHelper.LoginListener() {
                @Override
                public void onSuccess() {
                    UserManager.getInstance().login(bean, new UserManager.LoginCallBack() {
                        @Override
                        public void call() {
                            getUserNickName(nickName, gender);
                        }
                    });
                    // thirdLogin passes false, so hasPwd is never set from here.
                    if (isAccountLogin) {
                        UserManager.getInstance().getCurrentUser().setHasPwd(true);
                    }
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure() {
                    logout();
                    ToastUtil.showToast(activity, "登录失败，请重试");
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            ToastUtil.showToast(activity, "登录失败，请重试");
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same routing as in BindPhonePresenter. The stored activity is finished, so login must have
     * been called with the activity that should close.
     */
    public void sucStart(String nickName, String gender){
        if (UserManager.getInstance().hasLoginUser()) {
            if (!UserManager.getInstance().getCurrentUser().isHasPwd()) {
                activity.startActivity(UpdateUserInfoActivity.getStartIntent(activity,nickName,"f".equals(gender)?"女":"男",null));
            } else {
                Intent intent = new Intent(activity, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
            activity.finish();
        }
    }

    /**
     * Ends the local session and stops the push service for the whole application.
     */
    private void logout() {
        UserManager.getInstance().logout();
        JPushInterface.stopPush(activity.getApplicationContext());//停止推送服务(发送到后台的任务也会移除)
    }
    /**
     * As in BindPhonePresenter, the nickname table is replaced only by a non-empty list, and
     * sucStart always runs from onFinish.
     */
    public void getUserNickName(final String nickName, final String gender){
        new AccountTask().getUserNotes(activity, new AsyncTaskListener<NickNameBeanList>() {
            @Override
            public void onSuccess(NickNameBeanList bean) {
                if (bean != null && bean.getItems() != null &&bean.getItems().size()!=0) {
                    DBInstance.getInstance().deleteAllNickName();
                    DBInstance.getInstance().addAllNickName(bean.getItems());
                }

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sucStart(nickName,gender);
            }
        });
    }
}
