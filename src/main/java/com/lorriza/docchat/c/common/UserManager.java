/*
 * Keeps the signed-in user for the whole process in one shared instance, with every in-memory
 * change also written to the local database through DBInstance. initContext must run first: it
 * stores the application context that network tasks and push setup use, and reloads any user and
 * shop-type catalog persisted by an earlier login. login stores the user, resets the cached
 * catalog version and starts push, and logout tears all of that down and clears preferences. The
 * field setters edit mCurrentUser and then persist the same value, either as one column or as the
 * whole user row.
 */
package com.lorriza.docchat.c.common;

import android.content.Context;
import android.text.TextUtils;

import com.bugtags.library.Bugtags;
import com.google.gson.JsonElement;
import com.youzan.androidsdk.YouzanSDK;
import com.lorriza.docchat.c.bean.CdnInfo;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ShopTypeByVersion;
import com.lorriza.docchat.c.bean.Zlyfzz;
import com.lorriza.docchat.c.bean.msgReadStatus;
import com.lorriza.docchat.c.db.DBInstance;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.utils.EMChatHelper;
import com.lorriza.docchat.c.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class UserManager {
    /**
     * Null or an empty id both count as logged out for hasLoginUser; most setters below
     * dereference this field without that check and so throw when nobody is logged in.
     */
    private User mCurrentUser;
    private Context mContext;
    /**
     * Filled once from preferences on the first getCDN call; later preference writes from
     * updateUserInfo() are not seen here because the cached object is never reset in this class.
     */
    private CdnInfo mCdnInfo;
    /**
     * The cached catalog's version number is what updataShopTypeByVersion sends to the server.
     */
    private ShopTypeByVersion mCurrentShopTypeByVersion;

    /**
     * Built eagerly when the class loads, so getInstance never returns null, but the fields stay
     * empty until initContext runs.
     */
    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
        mCurrentUser = DBInstance.getInstance().getCurrentLoginAccount();
        mCurrentShopTypeByVersion = DBInstance.getInstance().getCurrentShopTypeByVersion();

        if (mCurrentUser != null) {
            LogUtil.d("test", "DB user:\n" + mCurrentUser.toString());
        }
    }

    //判断当前用户是否登录
    public boolean hasLoginUser() {
        return mCurrentUser != null && !TextUtils.isEmpty(mCurrentUser.getId());
    }

    public User getCurrentUser() {
        return mCurrentUser;
    }

    public ShopTypeByVersion getmCurrentShopTypeByVersion() {
        return mCurrentShopTypeByVersion;
    }

    public String getUserId() {
        // Returns "" rather than null when logged out, so callers can concatenate or compare it
        // safely.
        return hasLoginUser() ? mCurrentUser.getId() : "";
    }

    public String getUserSessionToken() {
        return hasLoginUser() ? mCurrentUser.getSessionToken() : "";
    }

    public void updateUserInfo() {
        if (hasLoginUser()) {
            new AccountTask().getPrivateInfoById(mContext, new AsyncTaskListener<User>() {
                @Override
                public void onSuccess(User user) {
                    // The response arrives later, so the id is checked again; if a logout or
                    // another login happened in between, the stale profile is dropped.
                    if (hasLoginUser() && mCurrentUser.getId().equals(user.getId())) {
                        // Goes through updateUserInfo(User) so the current session token is kept
                        // on the new object.
                        updateUserInfo(user);
                        if (user.getSy_info_cdn() != null) {
                            CdnInfo bean = user.getSy_info_cdn();
                            SharedPreferencesManager.getInstance().setCdn(bean);
                            SharedPreferencesManager.getInstance().setCommentDelay(bean.getCommentDelay());
                        }
                        if (user.getSys_info_400() != null) {
                            Zlyfzz bean = user.getSys_info_400();
                            SharedPreferencesManager.getInstance().setZly400(bean.getPhoneNum());
                            SharedPreferencesManager.getInstance().setIvrCallPhone(bean.getIvrCallPhone());
                            SharedPreferencesManager.getInstance().setCallBackPhone(bean.getCallbackPhone());
                        }
                    }
                }

                @Override
                public void onFailure(FailureBean failure) {
                    super.onFailure(failure);
                }
            });

        }
    }

    public void updataShopTypeByVersion() {
        // -1 is sent when no catalog is cached, the same value login writes into the database.
        int shopTypeVersion = -1;
        if (mCurrentShopTypeByVersion != null) {
            shopTypeVersion = mCurrentShopTypeByVersion.getShopTypeVersion();
        }

        new AccountTask().getShopTypeInfoByVersion(mContext, shopTypeVersion, new AsyncTaskListener<ShopTypeByVersion>() {
            @Override
            public void onSuccess(ShopTypeByVersion bean) {
                // A response without items leaves both the cached catalog and its database row
                // untouched.
                if (bean != null && bean.getItems() != null) {
                    mCurrentShopTypeByVersion = bean;
                    DBInstance.getInstance().updateShopTypeByVersion(bean);
                }
            }

            @Override
            public void onFailure(FailureBean failure) {
                super.onFailure(failure);
            }
        });
    }

    public static void sendAllMsgBroadcast() {
        EventB event = new EventB();
        // updateUserInfo(User) posts this type-3 event whenever the new user carries a read
        // status.
        event.setType(3);
        EventBus.getDefault().post(event);
    }

    //登陆设置当前user信息
    public void login(User user, LoginCallBack callBack) {
        if (user != null) {
            // A null user skips the Bugtags tag but is still stored below and passed to
            // createUser.
            Bugtags.setUserData("userId", user.getId());
        }
        mCurrentUser = user;
        DBInstance.getInstance().createUser(user);
        // Saves a fresh catalog row at version -1, so the next updataShopTypeByVersion call asks
        // for the full catalog for this account.
        ShopTypeByVersion shopTypeByVersion = new ShopTypeByVersion();
        shopTypeByVersion.setShopTypeVersion(-1);
        DBInstance.getInstance().createShopTypeByVersion(shopTypeByVersion);
        // Uses mContext, so initContext must already have run; the push binding uses the
        // registration id saved in preferences.
        JPushManager.getInstance().startPushServer(mContext);
        JPushManager.getInstance().bindPush(mContext, SharedPreferencesManager.getInstance().getRegistrationId());
        // Runs synchronously after the user and push setup, on the caller's thread.
        if (callBack != null) {
            callBack.call();
        }
    }

    public void login(User user) {
        login(user, null);
    }

    //退出登录
    public void logout() {
        // Does nothing when no user is logged in, so calling it twice is harmless.
        if (hasLoginUser()) {
            // The server is notified first because it needs the id, which is cleared below; the
            // result of that call is ignored.
            notifyServerLogout(mCurrentUser.getId());
            EMChatHelper.getInstance().logoutEMChat(true, null);
            DBInstance.getInstance().userLogoutAboutShopTypeByVersion();
            DBInstance.getInstance().userLogout(mCurrentUser.getId());
            SharedPreferencesManager.getInstance().clearData();
            // These message fields are reset one by one after clearData, leaving each at an
            // explicit empty, zero or false value.
            SharedPreferencesManager.getInstance().setNewMsg("");
            SharedPreferencesManager.getInstance().setMsgLastContent("");
            SharedPreferencesManager.getInstance().setMsgTimestamp(0L);
            SharedPreferencesManager.getInstance().setSysLastContent("");
            SharedPreferencesManager.getInstance().setSysTimestamp(0L);
            SharedPreferencesManager.getInstance().setHasNewSys(false);
            SharedPreferencesManager.getInstance().setHasNewMsg(false);
            mCurrentUser = null;
            YouzanSDK.userLogout(MyApplication.mApplication);
        }
    }

    //多个页面改变user对象刷新所用到的user对象
    public void updateUserInfo(User user) {
        // Requires a current user; for example, a profile object fetched from the server takes
        // over the token of the user it replaces, so the session survives the swap.
        user.setSessionToken(mCurrentUser.getSessionToken());
        mCurrentUser = user;
        if (user.getMsgReadStatus() != null) {
            sendAllMsgBroadcast();
        }
        DBInstance.getInstance().updateUser(mCurrentUser);
    }

    public void updateName(String name) {
        // Unlike updateUser, this writes only the name column, so other unsaved changes on the
        // object are not persisted.
        mCurrentUser.setName(name);
        DBInstance.getInstance().updateColumnValue(mCurrentUser.getId(), "name", name);
    }

    public void updateMessage2Customer(String message2Customer) {
        // Has no effect for accounts without a doctor record.
        if (mCurrentUser.getDoctorRef() != null) {
            mCurrentUser.getDoctorRef().setMessage2Customer(message2Customer);
            DBInstance.getInstance().updateUser(mCurrentUser);
        }
    }

    public void updateCurrentMoment(String currentMoment) {
        mCurrentUser.setCurrentMoment(currentMoment);
        DBInstance.getInstance().updateUser(mCurrentUser);
    }

    public void updateMsgReadStatus(msgReadStatus msgReadStatus) {
        mCurrentUser.setMsgReadStatus(msgReadStatus);
        DBInstance.getInstance().setMsgReadStatus(mCurrentUser.getId(), msgReadStatus);
    }

    public void updateOnlineStatus(boolean isOnline) {
        if (mCurrentUser != null && mCurrentUser.getDoctorRef() != null) {
            mCurrentUser.getDoctorRef().setIsOnline(isOnline);
            DBInstance.getInstance().updateUser(mCurrentUser);
        }
    }

    public void updateAutoOfflineStatus(boolean isAutoOffline) {
        // The flag lives on the user itself, yet it is only saved when a doctor record exists.
        if (mCurrentUser != null && mCurrentUser.getDoctorRef() != null) {
            mCurrentUser.setAutoOffline(isAutoOffline);
            DBInstance.getInstance().updateUser(mCurrentUser);
        }
    }

    public CdnInfo getCDN() {
        if (mCdnInfo == null) {
            mCdnInfo = SharedPreferencesManager.getInstance().getCdn();
        }
        return mCdnInfo;
    }

    /**
     * Fire-and-forget: no callback reports back to logout, and a failure is only passed on to the
     * listener's default handling.
     */
    private void notifyServerLogout(final String userId) {
        new AccountTask().logout(mContext, userId, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JsonElement result) {

            }

            @Override
            public void onFailure(FailureBean failure) {
                super.onFailure(failure);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //登录完成后的回调
    public interface LoginCallBack {
        void call();
    }

    public String getDoctorId() {
        // Returns "" both when logged out and when the user has no doctor record.
        return hasLoginUser() ? mCurrentUser.getDoctorRef() != null ? mCurrentUser.getDoctorRef().getDoctorId() : "" : "";
    }

    public String getRealName() {
        return hasLoginUser() ? mCurrentUser.getRealName() : "";
    }

    public String getSid() {
        return hasLoginUser() ? mCurrentUser.getSid() : "";
    }

    public boolean isHasPayPwd() {
        // False when logged out, whatever the stored flag says.
        return hasLoginUser() && mCurrentUser.isHasPayPwd();
    }

    public void setHasPayPwd(boolean hasPayPwd) {
        // Writes the in-memory flag and its database column separately; both must change together
        // or the two copies drift.
        mCurrentUser.setHasPayPwd(hasPayPwd);
        DBInstance.getInstance().setHasPayPwd(mCurrentUser.getId(), hasPayPwd);
    }

    public void setCanBeSearched(boolean canBeSearched) {
        mCurrentUser.setCanSearched(canBeSearched);
        DBInstance.getInstance().setCanBeSearch(mCurrentUser.getId(), canBeSearched);
    }

    public void setHasPwdState(boolean hasPwd) {
        mCurrentUser.setHasPwd(hasPwd);
        DBInstance.getInstance().setHasPwd(mCurrentUser.getId(), hasPwd);
    }

    public void setRealName(String realName) {
        mCurrentUser.setRealName(realName);
        DBInstance.getInstance().updateColumnValue(mCurrentUser.getId(), "realName", realName);
    }

    public void updateApplyType(int shopVenderApplyStatus) {
        mCurrentUser.setShopVenderApplyStatus(shopVenderApplyStatus);
        DBInstance.getInstance().updateUser(mCurrentUser);
    }

    public void setOfflineTime(String time) {
        mCurrentUser.setOfflineBeginTime(time);
        DBInstance.getInstance().updateColumnValue(mCurrentUser.getId(), "offlineBeginTime", time);
    }

    /**
     * Stores the online time as offlineEndTime, the end of the offline period that setOfflineTime
     * begins.
     */
    public void setOnLineTime(String time) {
        mCurrentUser.setOfflineEndTime(time);
        DBInstance.getInstance().updateColumnValue(mCurrentUser.getId(), "offlineEndTime", time);
    }

    public void setSid(String sid) {
        mCurrentUser.setSid(sid);
        DBInstance.getInstance().updateColumnValue(mCurrentUser.getId(), "sid", sid);
    }

    public boolean isHasNewMessage() {
        return hasLoginUser() && mCurrentUser.isHasNewMessage();
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        // Checks only for null, so a user with an empty id still gets its flag written under that
        // id.
        if (mCurrentUser != null) {
            mCurrentUser.setHasNewMessage(hasNewMessage);
            DBInstance.getInstance().setHasNewMessage(mCurrentUser.getId(), hasNewMessage);
        }
    }

    public void setSelectRegion(String selectRegion) {
        mCurrentUser.setSelectRegion(selectRegion);
        DBInstance.getInstance().updateColumnValue(mCurrentUser.getId(), "selectRegion", selectRegion);
    }

    public String getSelectRegion() {
        // Returns "" when logged out, matching the other getters.
        return hasLoginUser() ? mCurrentUser.getSelectRegion() : "";
    }

}
