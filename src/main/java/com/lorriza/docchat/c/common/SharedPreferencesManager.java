/*
 * Keeps the app's small persistent settings in one private SharedPreferences file behind a lazily
 * created singleton. Each value has its own string key constant and a setter/getter pair. Setters
 * write with commit(), so each call finishes its disk write before returning, and getters return a
 * per-key default when nothing has been stored. Two values need conversion: a CdnInfo object is
 * stored as Gson JSON, and a search-history list is stored as one '&'-joined string. clearData
 * removes a fixed subset of keys (bank, withdrawal, moment type, region and search entries), while
 * every other value survives it.
 */
package com.lorriza.docchat.c.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lorriza.docchat.c.bean.CdnInfo;
import com.lorriza.docchat.c.ui.wallet.RechargeActivity;
import com.lorriza.docchat.c.utils.GsonUtils;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesManager {

    /**
     * File name passed to getSharedPreferences; every key below is read from this one file, so
     * renaming it would make all earlier stored values unreachable.
     */
    private static final String PREFERENCE_NAME = "preferences";

    private static final String PREFERENCE_KEY_FIRST_LAUNCH = "firstLaunch";

    private static final String PREFERENCE_KEY_BIND_JPUSH = "bindJPush";

    private static final String PREFERENCE_KEY_JPUSH_ID = "JPushId";

    private static final String PREFRENCE_KEY_HX_LOGIN_SUCC = "hxloginsucc";

    private static final String PREFERENCE_KEY_ZLY_400 = "zly400";

    private static final String PREFERENCE_KEY_IVR_CALL = "ivrCall";

    private static final String PREFERENCE_KEY_REGISTRATIONID = "REGISTRATIONID";

    private static final String PREFERENCE_KEY_BANK_CARD = "bank_card";

    private static final String PREFERENCE_KEY_BANK_CARD_NAME = "bank_card_name";

    private static final String PREFERENCE_KEY_BANK_AREA = "bank_area";

    private static final String PREFERENCE_KEY_BANK_NAME = "bank_name";

    private static final String PREFERENCE_KEY_BANK_SUB_BANK = "sub_bank";

    private static final String PREFERENCE_KEY_WITHDRAW_ALIPAY = "withdraw_alipay";

    private static final String PREFERENCE_KEY_WITHDRAW_ALIPAY_NAME = "withdraw_alipay_name";

    private static final String PREFERENCE_KEY_NEWEAST = "neweast";

    private static final String PREFERENCE_KEY_NEW_MSG = "newmsg";

    private static final String PREFERENCE_KEY_LOCAL_NEWEAST = "localneweast";

    private static final String PREFERENCE_KEY_IS_SHOW_MAP = "isShowMap";

    private static final String PREFERENCE_KEY_VERSION_NAME = "versionName";

    private static final String PREFERENCE_KEY_OLD_USERID = "olduserid";

    private static final String PREFERENCE_KEY_ACTIVITY_HINT = "activity_hint";

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile SharedPreferencesManager INSTANCE;
    /**
     * Static, but assigned only in the private constructor, so it stays null until getInstance has
     * run once; every accessor reads and writes through it.
     */
    private static SharedPreferences mPreferences;

    /**
     * Needs MyApplication.mApplication to be set before the first getInstance call; MODE_PRIVATE
     * limits the file to this app.
     */
    private SharedPreferencesManager() {
        mPreferences = MyApplication.mApplication
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (SharedPreferencesManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SharedPreferencesManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * commit() blocks the calling thread until the write is on disk, unlike apply(); every setter
     * in this class works the same way.
     */
    public void setFirstLaunch(boolean isFirstLaunch) {
        mPreferences.edit().putBoolean(PREFERENCE_KEY_FIRST_LAUNCH, isFirstLaunch).commit();
    }

    /**
     * Reads true when nothing is stored, so a fresh install counts as a first launch until
     * setFirstLaunch(false) is called.
     */
    public boolean isFirstLaunch() {
        return mPreferences.getBoolean(PREFERENCE_KEY_FIRST_LAUNCH, true);
    }

    /**
     * Package-private, as are the push-ID accessors below, so only classes in this package can
     * reach them.
     */
    void setBindJPush(boolean isBindJPush) {
        mPreferences.edit().putBoolean(PREFERENCE_KEY_BIND_JPUSH, isBindJPush).commit();
    }

    boolean isBindJPush() {
        return mPreferences.getBoolean(PREFERENCE_KEY_BIND_JPUSH, false);
    }

    void setJPushId(String jPushId) {
        mPreferences.edit().putString(PREFERENCE_KEY_JPUSH_ID, jPushId).commit();
    }

    /**
     * Reads the key written by setJPushId and returns an empty string until one has been stored.
     */
    String getPushId() {
        return mPreferences.getString(PREFERENCE_KEY_JPUSH_ID, "");
    }

    private static final String PREFERENCE_KEY_CDN = "cdn";
    /**
     * A null argument is ignored and leaves any earlier value in place; otherwise the object is
     * logged and stored as its Gson JSON form.
     */
    public void setCdn(CdnInfo cdnBean) {
        if (cdnBean != null) {
            Log.e("NIRVANA", "====>" + cdnBean.toString());
            mPreferences.edit().putString(PREFERENCE_KEY_CDN, GsonUtils.getInstance().toJson(cdnBean)).commit();
        }
    }

    /**
     * With nothing stored, returns a new CdnInfo rather than null; otherwise parses the stored
     * JSON back into a CdnInfo.
     */
    public CdnInfo getCdn() {
        String json = mPreferences.getString(PREFERENCE_KEY_CDN, "");
        if (TextUtils.isEmpty(json)) {
            return new CdnInfo();
        }
        // The anonymous TypeToken subclass gives Gson CdnInfo as the runtime type to build.
        CdnInfo cdnBean = (CdnInfo) GsonUtils.getInstance().fromJson(json, new TypeToken<CdnInfo>(){}.getType());
        return cdnBean;
    }

    public void setZly400(String phoneNum) {
        mPreferences.edit().putString(PREFERENCE_KEY_ZLY_400, phoneNum).commit();
    }

    /**
     * Falls back to a fixed number string when no value has been stored.
     */
    public String getZly400() {
        return mPreferences.getString(PREFERENCE_KEY_ZLY_400, "010-00000000");
    }

    public void setIvrCallPhone(String phoneNum) {
        mPreferences.edit().putString(PREFERENCE_KEY_IVR_CALL, phoneNum).commit();
    }

    private static final String PREFERENCE_KEY_CALL_BACK = "backphone";

    public void setCallBackPhone(String phoneNum) {
        mPreferences.edit().putString(PREFERENCE_KEY_CALL_BACK, phoneNum).commit();
    }

    /**
     * Separate key from setCallBackPhones, so the single number and the multi-number string are
     * stored and cleared independently.
     */
    public String getCallBackPhone() {
        return mPreferences.getString(PREFERENCE_KEY_CALL_BACK, "");
    }

    /**
     * Falls back to a fixed number string when no value has been stored.
     */
    public String getIvrCallPhone() {
        return mPreferences.getString(PREFERENCE_KEY_IVR_CALL, "4000000000");
    }

    private static final String  PREFERENCE_KEY_LAST_TIME = "lasttime";

    public void setLastUpdateTime(long lastTime) {
        mPreferences.edit().putLong(PREFERENCE_KEY_LAST_TIME, lastTime).commit();
    }

    /**
     * Reads 0 when no update time has been stored.
     */
    public long getLastUpdateTime() {
        return mPreferences.getLong(PREFERENCE_KEY_LAST_TIME, 0);
    }

    private static final String PREFERENCE_KEY_COMMENT_DELAY = "commentDelay";
    public void setCommentDelay(int phoneNum) {
        mPreferences.edit().putInt(PREFERENCE_KEY_COMMENT_DELAY, phoneNum).commit();
    }

    /**
     * Returns 5000 when no value has been stored.
     */
    public int getCommentDelay() {
        return mPreferences.getInt(PREFERENCE_KEY_COMMENT_DELAY, 5000);
    }

    private static final String PREFERENCE_KEY_CALL_BACK_ARR = "backphonearr";

    /**
     * Stores the whole value as one string; no splitting or joining is done here.
     */
    public void setCallBackPhones(String phoneNum) {
        mPreferences.edit().putString(PREFERENCE_KEY_CALL_BACK_ARR, phoneNum).commit();
    }

    public String getCallBackPhones() {
        return mPreferences.getString(PREFERENCE_KEY_CALL_BACK_ARR, "");
    }

    private static final String PREFERENCE_KEY_PAY_INTENT = "payIntent";

    public void setPayIntentActivity(String activityName) {
        mPreferences.edit().putString(PREFERENCE_KEY_PAY_INTENT, activityName).commit();
    }

    /**
     * Defaults to the fully qualified class name of RechargeActivity, so callers get a usable
     * class name before anything is stored.
     */
    public String getPayIntentActivity() {
        return mPreferences.getString(PREFERENCE_KEY_PAY_INTENT, RechargeActivity.class.getName());
    }

    private static final String PREFERENCE_KEY_VOIP_FAIL_CALLBACK = "voipfailcallback";

    public void setVoipFailJson(String failJson) {
        mPreferences.edit().putString(PREFERENCE_KEY_VOIP_FAIL_CALLBACK, failJson).commit();
    }

    public String getVoipFailJson() {
        return mPreferences.getString(PREFERENCE_KEY_VOIP_FAIL_CALLBACK, "");
    }

    /**
     * Removes the key instead of storing an empty string; getVoipFailJson then returns its empty
     * default.
     */
    public void clearVoipFailJson() {
        mPreferences.edit().remove(PREFERENCE_KEY_VOIP_FAIL_CALLBACK).commit();
    }

    public void setRegistrationId(String RegistrationId) {
        mPreferences.edit().putString(PREFERENCE_KEY_REGISTRATIONID, RegistrationId).commit();
    }

    public String getRegistrationId() {
        return mPreferences.getString(PREFERENCE_KEY_REGISTRATIONID, "");
    }

    /**
     * Removed by clearData, like the area, bank name and sub-bank values; the holder name from
     * setBankCardName is not.
     */
    public void setBankCard(String bankCard) {
        mPreferences.edit().putString(PREFERENCE_KEY_BANK_CARD, bankCard).commit();
    }

    /**
     * Not removed by clearData, so it outlives the other bank entries.
     */
    public void setBankCardName(String bankCardName) {
        mPreferences.edit().putString(PREFERENCE_KEY_BANK_CARD_NAME, bankCardName).commit();
    }

    private static final String PREFERENCE_KEY_PHONE_NUM = "loginphonenum";
    /**
     * Not removed by clearData.
     */
    public void setLoginPhoneNum(String phoneNum) {
        mPreferences.edit().putString(PREFERENCE_KEY_PHONE_NUM, phoneNum).commit();
    }

    public String getLoginPhoneNum() {
        return mPreferences.getString(PREFERENCE_KEY_PHONE_NUM, "");
    }

    public void setBankArea(String bankArea) {
        mPreferences.edit().putString(PREFERENCE_KEY_BANK_AREA, bankArea).commit();
    }

    public String getBankArea() {
        return mPreferences.getString(PREFERENCE_KEY_BANK_AREA, "");
    }

    public void setBankName(String bankName) {
        mPreferences.edit().putString(PREFERENCE_KEY_BANK_NAME, bankName).commit();
    }

    public String getBankName() {
        return mPreferences.getString(PREFERENCE_KEY_BANK_NAME, "");
    }

    public void setSubBankName(String subBankName) {
        mPreferences.edit().putString(PREFERENCE_KEY_BANK_SUB_BANK, subBankName).commit();
    }

    public String getSubBankName() {
        return mPreferences.getString(PREFERENCE_KEY_BANK_SUB_BANK, "");
    }

    /**
     * Removed by clearData; the name stored by setWithdrawAlipayName is kept.
     */
    public void setWithdrawAlipay(String alipay) {
        mPreferences.edit().putString(PREFERENCE_KEY_WITHDRAW_ALIPAY, alipay).commit();
    }

    public String getWithdrawAlipay() {
        return mPreferences.getString(PREFERENCE_KEY_WITHDRAW_ALIPAY, "");
    }

    public void setWithdrawAlipayName(String alipayName) {
        mPreferences.edit().putString(PREFERENCE_KEY_WITHDRAW_ALIPAY_NAME, alipayName).commit();
    }

    public String getWithdrawAlipayName() {
        return mPreferences.getString(PREFERENCE_KEY_WITHDRAW_ALIPAY_NAME, "");
    }

    public String getBankCardName() {
        return mPreferences.getString(PREFERENCE_KEY_BANK_CARD_NAME, "");
    }

    /**
     * The remote and local newest times use separate keys; both read 0 when unset.
     */
    public void setNewestRecentTime(long time) {
        mPreferences.edit().putLong(PREFERENCE_KEY_NEWEAST, time).commit();
    }

    public long getNewestRecentTime() {
        return mPreferences.getLong(PREFERENCE_KEY_NEWEAST, 0);
    }

    public void setLocalNewestRecentTime(long time) {
        mPreferences.edit().putLong(PREFERENCE_KEY_LOCAL_NEWEAST, time).commit();
    }

    public long getLocalNewestRecentTime() {
        return mPreferences.getLong(PREFERENCE_KEY_LOCAL_NEWEAST, 0);
    }

    /**
     * Not removed by clearData, so the stored ID survives it.
     */
    public void setCacheUserId(String id) {
        mPreferences.edit().putString(PREFERENCE_KEY_OLD_USERID, id).commit();
    }

    public String getCacheUserId() {
        return mPreferences.getString(PREFERENCE_KEY_OLD_USERID, "");
    }

    private static final String PREFERENCE_KEY_CALL_ORDERID = "callorderid";

    public void setCallOrderId(String id) {
        mPreferences.edit().putString(PREFERENCE_KEY_CALL_ORDERID, id).commit();
    }

    public String getCallOrderId() {
        return mPreferences.getString(PREFERENCE_KEY_CALL_ORDERID, "");
    }

    public String getBankCard() {
        return mPreferences.getString(PREFERENCE_KEY_BANK_CARD, "");
    }

    public void setShowMap(boolean isShowMap) {
        mPreferences.edit().putBoolean(PREFERENCE_KEY_IS_SHOW_MAP, isShowMap).commit();
    }

    public boolean isShowMap() {
        // Reads true when nothing has been stored.
        return mPreferences.getBoolean(PREFERENCE_KEY_IS_SHOW_MAP, true);
    }

    /**
     * Stores an int under the versionName key; getVersionName reads 0 when unset.
     */
    public void setVersionName(int versionName) {
        mPreferences.edit().putInt(PREFERENCE_KEY_VERSION_NAME, versionName).commit();
    }

    public int getVersionName() {
        return mPreferences.getInt(PREFERENCE_KEY_VERSION_NAME, 0);
    }

    private static final String PREFERENCE_KEY_MOMENT_TYPE = "checkMomentType";

    public void setCheckMomentType(String checkMomentType) {
        mPreferences.edit().putString(PREFERENCE_KEY_MOMENT_TYPE, checkMomentType).commit();
    }

    public String getCheckMomentType() {
        // Reads "all" when unset, which includes after clearData has removed the key.
        return mPreferences.getString(PREFERENCE_KEY_MOMENT_TYPE, "all");
    }

    private static final String PREFERENCE_KEY_HEALTH_REGION = "healthRegion";

    public void setHealthRegion(String region) {
        mPreferences.edit().putString(PREFERENCE_KEY_HEALTH_REGION, region).commit();
    }

    /**
     * Removed by clearData, after which this returns an empty string.
     */
    public String getHealthRegion() {
        return mPreferences.getString(PREFERENCE_KEY_HEALTH_REGION, "");
    }

    private static final String PREFERENCE_KEY_MAP_MOMENT_ICON = "send_moment_img";

    public void setMapIcon(String mapIcon) {
        mPreferences.edit().putString(PREFERENCE_KEY_MAP_MOMENT_ICON, mapIcon).commit();
    }

    public String getMapIcon() {
        return mPreferences.getString(PREFERENCE_KEY_MAP_MOMENT_ICON, "");
    }

    //clear sharePreferences buffer
    public void clearData() {
        // All removals share one editor and a single commit, so they are written together; keys
        // not listed (push, CDN, message, ad, login phone, card holder name and others) keep their
        // values. The search keys are declared further down, which Java allows for constants used
        // inside a method body.
        mPreferences.edit().remove(PREFERENCE_KEY_BANK_CARD).remove(PREFERENCE_KEY_BANK_AREA)
                .remove(PREFERENCE_KEY_BANK_SUB_BANK).remove(PREFERENCE_KEY_WITHDRAW_ALIPAY)
                .remove(PREFERENCE_KEY_BANK_NAME).remove(PREFERENCE_KEY_MOMENT_TYPE)
                .remove(PREFERENCE_KEY_HEALTH_REGION).remove(PREFERENCE_KEY_SEARCH_ARRAY)
                .remove(PREFERENCE_KEY_SEARCH_TIPS).commit();
    }

    /**
     * save new msg;
     * @param msg the message to store
     */
    public void setNewMsg(String msg) {
        // Stored under its own key, separate from the last-content values kept for the message and
        // system sections below.
        mPreferences.edit().putString(PREFERENCE_KEY_NEW_MSG, msg).commit();
    }

    public String getNewMsg() {
        return mPreferences.getString(PREFERENCE_KEY_NEW_MSG, "");
    }

    /**
     * The message and system sections each keep a last-content string, a timestamp and a has-new
     * flag under separate keys; timestamps default to 0, flags to false.
     */
    private static final String PREFERENCE_KEY_MSG_LAST_CONTENT = "msg_lastContent";
    private static final String PREFERENCE_KEY_MSG_LAST_TIMESTAMP = "msg_timestamp";
    private static final String PREFERENCE_KEY_HAS_NEW_MSG = "hss_new_msg";
    private static final String PREFERENCE_KEY_HAS_NEW_SYS = "hss_new_sys";

    public void setMsgLastContent(String msgLastContent) {
        mPreferences.edit().putString(PREFERENCE_KEY_MSG_LAST_CONTENT, msgLastContent).commit();
    }

    public String getMsgLastContent() {
        return mPreferences.getString(PREFERENCE_KEY_MSG_LAST_CONTENT, "");
    }

    public void setMsgTimestamp(long msgTimestamp) {
        mPreferences.edit().putLong(PREFERENCE_KEY_MSG_LAST_TIMESTAMP, msgTimestamp).commit();
    }

    public long getMsgTimestamp() {
        return mPreferences.getLong(PREFERENCE_KEY_MSG_LAST_TIMESTAMP, 0);
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        mPreferences.edit().putBoolean(PREFERENCE_KEY_HAS_NEW_MSG, hasNewMsg).commit();
    }

    public boolean getHasNewMsg() {
        return mPreferences.getBoolean(PREFERENCE_KEY_HAS_NEW_MSG, false);
    }

    public void setHasNewSys(boolean hasNewSys) {
        mPreferences.edit().putBoolean(PREFERENCE_KEY_HAS_NEW_SYS, hasNewSys).commit();
    }

    public boolean getHasNewSys() {
        return mPreferences.getBoolean(PREFERENCE_KEY_HAS_NEW_SYS, false);
    }

    private static final String PREFERENCE_KEY_SYS_LAST_CONTENT = "sys_lastContent";
    private static final String PREFERENCE_KEY_SYS_LAST_TIMESTAMP = "sys_timestamp";

    public void setSysLastContent(String sysLastContent) {
        mPreferences.edit().putString(PREFERENCE_KEY_SYS_LAST_CONTENT, sysLastContent).commit();
    }

    public String getSysLastContent() {
        return mPreferences.getString(PREFERENCE_KEY_SYS_LAST_CONTENT, "");
    }

    public void setSysTimestamp(long sysTimestamp) {
        mPreferences.edit().putLong(PREFERENCE_KEY_SYS_LAST_TIMESTAMP, sysTimestamp).commit();
    }

    public long getSysTimestamp() {
        return mPreferences.getLong(PREFERENCE_KEY_SYS_LAST_TIMESTAMP, 0);
    }

    /**
     * The only public key constant here, so other classes can name this entry directly.
     */
    public static final String AD_WEB_IMG_URL = "adwebimgurl";
    private static final String AD_VALUE = "advalue";
    private static final String AD_TYPE = "adtype";
    private static final String AD_IS_SHOW = "adisshow";
    private static final String AD_FILE_URI = "adfileuri";
    private static final String API_TYPE = "apitype";

    public void setAdWebImgUrl(String webimg) {
        mPreferences.edit().putString(AD_WEB_IMG_URL, webimg).commit();
    }

    public String getAdWebImgUrl() {
        return mPreferences.getString(AD_WEB_IMG_URL, "");
    }

    public void setAdLastValue(String value) {
        mPreferences.edit().putString(AD_VALUE, value).commit();
    }

    public String getAdLastValue() {
        return mPreferences.getString(AD_VALUE, "");
    }

    public void setAdType(int type) {
        mPreferences.edit().putInt(AD_TYPE, type).commit();
    }

    public int getAdType() {
        // Returns -1 when no ad type has been stored.
        return mPreferences.getInt(AD_TYPE, -1);
    }

    public void setAdIsShow(boolean type) {
        mPreferences.edit().putBoolean(AD_IS_SHOW, type).commit();
    }

    public boolean getAdIsShow() {
        // Reads false when unset.
        return mPreferences.getBoolean(AD_IS_SHOW, false);
    }

    public void setAdFileUri(String fileUri) {
        mPreferences.edit().putString(AD_FILE_URI, fileUri).commit();
    }

    public String getAdFileUri() {
        return mPreferences.getString(AD_FILE_URI, "");
    }

    public void setApiType(int type) {
        mPreferences.edit().putInt(API_TYPE, type).commit();
    }

    public int getApiType() {
        // Returns 1 when no value has been stored.
        return mPreferences.getInt(API_TYPE, 1);
    }

    public void setActivityHint(String hint) {
        mPreferences.edit().putString(PREFERENCE_KEY_ACTIVITY_HINT, hint).commit();
    }

    public String getActivityHint() {
        return mPreferences.getString(PREFERENCE_KEY_ACTIVITY_HINT, "");
    }

    //search array
    private static final String PREFERENCE_KEY_SEARCH_TIPS = "searchTips";

    /**
     * Removed by clearData together with the search array.
     */
    public void setSearchTips(String tips) {
        mPreferences.edit().putString(PREFERENCE_KEY_SEARCH_TIPS, tips).commit();
    }

    public String getSearchTips() {
        return mPreferences.getString(PREFERENCE_KEY_SEARCH_TIPS, "");
    }

    private static final String PREFERENCE_KEY_SEARCH_ARRAY = "searchArray";

    /**
     * Puts '&' before each entry: ["a", "b"] becomes "&a&b" and an empty list becomes an empty
     * string; getSearchArray reverses this.
     */
    public void setSearchArray(List<String> values) {
        String regularEx = "&";
        String result = "";
        if (values.size() > 0) {
            String[] searchArray = values.toArray(new String[values.size()]);
            for (String title : searchArray) {
                result += regularEx;
                result += title;
            }
        }
        mPreferences.edit().putString(PREFERENCE_KEY_SEARCH_ARRAY, result).commit();
    }

    /**
     * Splits on '&' and drops empty pieces: "&a&b" splits to ["", "a", "b"] and returns [a, b]. An
     * entry that itself contained '&' comes back as several entries, and an empty entry is
     * dropped.
     */
    public List getSearchArray() {
        String regularEx = "&";
        List<String> searchArray = new ArrayList<String>();
        String values = mPreferences.getString(PREFERENCE_KEY_SEARCH_ARRAY, "");
        // split takes a regular expression, but '&' has no special meaning there, so it matches
        // literally.
        String[] parts = values.split(regularEx);
        for (int i = 0; i < parts.length; i++) {
            // Removes the empty piece produced by the leading separator, plus any empty entries.
            if (!StringUtil.isNullOrEmpty(parts[i])) {
                searchArray.add(parts[i]);
            }
        }
        return searchArray;
    }



}
