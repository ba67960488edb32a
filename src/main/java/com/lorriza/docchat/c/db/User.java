/*
 * Serves both as the object Gson builds from a user reply and as the ORMLite row it is saved as,
 * so each field is a JSON key and a column at once. Plain strings, numbers and booleans become
 * ordinary columns. Nested beans, lists and the string array are each stored whole in one column
 * as serialized Java objects. Implementing Serializable lets a whole user be serialized too, which
 * needs every non-transient field type to be serializable as well. The accessors only read and
 * write fields: none check values, and getters return the stored lists and arrays themselves
 * rather than copies.
 */
package com.lorriza.docchat.c.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorriza.docchat.c.bean.BusiCoupon;
import com.lorriza.docchat.c.bean.CdnInfo;
import com.lorriza.docchat.c.bean.CoordinateBean;
import com.lorriza.docchat.c.bean.DocMomentBean;
import com.lorriza.docchat.c.bean.ImBean;
import com.lorriza.docchat.c.bean.MomentRef;
import com.lorriza.docchat.c.bean.PriceLevel;
import com.lorriza.docchat.c.bean.Zlyfzz;
import com.lorriza.docchat.c.bean.msgReadStatus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in user, cached in the User table (isLogin marks the account in use), and any user as the
 * server's profile and list replies give it. Columns are named as the fields; DBHelper adds the later
 * ones by name on upgrade.
 */
@DatabaseTable(tableName = "User")
public class User implements Serializable {
    /**
     * Primary key column. Gson reads it from the reply's "_id" key, while every other field uses
     * its own name as both JSON key and column name, so renaming any other field changes both at
     * once.
     */
    @SerializedName("_id")
    @DatabaseField(id = true)
    private String id;
    /**
     * A stored user is the account in use until logout clears this.
     */
    @DatabaseField
    private boolean isLogin = true;
    @DatabaseField
    private String sessionToken;
    @DatabaseField
    private String sid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private String realName;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String sex;
    @DatabaseField
    private String phoneNum;
    @DatabaseField
    private String docChatNum;
    @DatabaseField
    private String profile;
    @DatabaseField
    private String background;
    @DatabaseField
    private String channelCode;
    @DatabaseField
    private String contactUs;
    @DatabaseField
    private String mainPageTitle;
    @DatabaseField
    private String currentMoment;
    /**
     * Written into one column by Java serialization. DocMomentBean, and the type of every other
     * SERIALIZABLE field below, must stay Serializable and able to read what was written before,
     * or rows already on disk fail to load.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<DocMomentBean> displayURL;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private MomentRef momentRef;
    /**
     * A long, unlike the int counts below; like them, it stays 0 when a reply leaves it out.
     */
    @DatabaseField
    private long hongbaoTotalCount;
    /**
     * The underscore names are the reply keys themselves, since Gson maps by field name.
     */
    @DatabaseField
    private int fans_count;
    @DatabaseField
    private int fav_count;
    /**
     * Declared as DoctorRef with no import, so the type resolves to a class in this same package.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private DoctorRef doctorRef;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<PriceLevel> priceLevelList;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ImBean im;
    @DatabaseField
    private String accid;
    @DatabaseField
    private String token;
    @DatabaseField
    private String callToken;
    @DatabaseField
    private boolean isAccidBlocked;
    @DatabaseField
    private String pushId;
    @DatabaseField
    private String pushType;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private CdnInfo sy_info_cdn;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Zlyfzz sys_info_400;
    /**
     * An array rather than a list; ORMLite serializes it the same way, and the getter hands out
     * the stored array itself.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] sys_info_doc_chat_num_regex;
    /**
     * The field and its type share the name msgReadStatus; Java tells them apart by where the name
     * is used, as a type or as a value, so renaming one does not rename the other.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private msgReadStatus msgReadStatus;
    /**
     * The type here is the nested User.celebrity at the end of this class, not
     * CoordinateBean.celebrity, so Gson and ORMLite build and store that subclass.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private celebrity celebrity;
    /**
     * Booleans stay false when a reply leaves them out, so a missing key reads the same as an
     * explicit false.
     */
    @DatabaseField
    private boolean hasPwd;
    @DatabaseField
    private boolean hasPayPwd;
    @DatabaseField
    private boolean hasNewMessage;
    @DatabaseField
    private boolean canSearched;
    /**
     * The getter is isOccupationSet and there is no setter; the JSON key and the column both stay
     * isOccupationSet.
     */
    @DatabaseField
    private boolean isOccupationSet;
    /**
     * The setter is setAutoOffline, but the JSON key and the column are still isAutoOffline,
     * because Gson and ORMLite go by the field name.
     */
    @DatabaseField
    private boolean isAutoOffline;
    /**
     * Begin and end are kept as plain strings; nothing in this class parses them or checks their
     * format or order.
     */
    @DatabaseField
    private String offlineBeginTime;
    @DatabaseField
    private String offlineEndTime;
    /**
     * An int code that is 0 when a reply leaves it out; no other value is set or checked in this
     * class.
     */
    @DatabaseField
    private int shopVenderApplyStatus;
    @DatabaseField
    private String shopRefuseReason;
    @DatabaseField
    private String selectRegion;
    @DatabaseField
    private boolean isShopAuthorized;
    @DatabaseField
    private String shopName;
    @DatabaseField
    private String shopAvatar;
    @DatabaseField
    private String shopAddress;
    @DatabaseField
    private String shopPhoneNum;
    @DatabaseField
    private String shopType;
    @DatabaseField
    private String shopSubType;
    /**
     * Both coordinates read 0 when absent, so a missing location cannot be told apart from the
     * point (0, 0).
     */
    @DatabaseField
    private double shopLocationLat;
    @DatabaseField
    private double shopLocationLon;
    /**
     * Serialized whole like displayURL; the getter returns the stored list itself, so edits made
     * through it change this user.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<BusiCoupon> coupons;
    /**
     * setFavorite and setIsFavorite both write this field, and its JSON key is isFavorite.
     */
    @DatabaseField
    private boolean isFavorite;
    @DatabaseField
    private boolean isZaned;
    @DatabaseField
    private boolean isRead;
    @DatabaseField
    private boolean isInvited;
    @DatabaseField
    private boolean hasPic;
    @DatabaseField
    private boolean is_new;
    /**
     * Both sort fields have setters, so they can be filled on the device after a user is parsed or
     * loaded.
     */
    @DatabaseField
    private String pinyinName;
    @DatabaseField
    private String sortLetter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getDocChatNum() {
        return docChatNum;
    }

    public String getProfile() {
        return profile;
    }

    public String getBackground() {
        return background;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getMainPageTitle() {
        return mainPageTitle;
    }

    public String getCurrentMoment() {
        return currentMoment;
    }

    public void setCurrentMoment(String currentMoment) {
        this.currentMoment = currentMoment;
    }

    public ArrayList<DocMomentBean> getDisplayURL() {
        return displayURL;
    }

    public MomentRef getMomentRef() {
        return momentRef;
    }

    public long getHongbaoTotalCount() {
        return hongbaoTotalCount;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getFav_count() {
        return fav_count;
    }

    public DoctorRef getDoctorRef() {
        return doctorRef;
    }

    public ImBean getIm() {
        return im;
    }

    public CdnInfo getSy_info_cdn() {
        return sy_info_cdn;
    }

    public Zlyfzz getSys_info_400() {
        return sys_info_400;
    }

    public String[] getSys_info_doc_chat_num_regex() {
        return sys_info_doc_chat_num_regex;
    }

    public msgReadStatus getMsgReadStatus() {
        return msgReadStatus;
    }

    public void setMsgReadStatus(msgReadStatus msgReadStatus) {
        this.msgReadStatus = msgReadStatus;
    }

    public celebrity getCelebrity() {
        return celebrity;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public boolean isHasPayPwd() {
        return hasPayPwd;
    }

    public void setHasPayPwd(boolean hasPayPwd) {
        this.hasPayPwd = hasPayPwd;
    }

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public boolean isCanSearched() {
        return canSearched;
    }

    public void setCanSearched(boolean canSearched) {
        this.canSearched = canSearched;
    }

    public boolean isOccupationSet() {
        return isOccupationSet;
    }

    public boolean isAutoOffline() {
        return isAutoOffline;
    }

    /**
     * Writes isAutoOffline; only the setter's name drops the is prefix.
     */
    public void setAutoOffline(boolean autoOffline) {
        this.isAutoOffline = autoOffline;
    }

    public String getOfflineBeginTime() {
        return offlineBeginTime;
    }

    public void setOfflineBeginTime(String offlineBeginTime) {
        this.offlineBeginTime = offlineBeginTime;
    }

    public String getOfflineEndTime() {
        return offlineEndTime;
    }

    public void setOfflineEndTime(String offlineEndTime) {
        this.offlineEndTime = offlineEndTime;
    }

    public int getShopVenderApplyStatus() {
        return shopVenderApplyStatus;
    }

    public void setShopVenderApplyStatus(int shopVenderApplyStatus) {
        this.shopVenderApplyStatus = shopVenderApplyStatus;
    }

    public String getShopRefuseReason() {
        return shopRefuseReason;
    }

    public String getSelectRegion() {
        return selectRegion;
    }

    public void setSelectRegion(String selectRegion) {
        this.selectRegion = selectRegion;
    }

    public boolean isShopAuthorized() {
        return isShopAuthorized;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopAvatar() {
        return shopAvatar;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopPhoneNum() {
        return shopPhoneNum;
    }

    public String getShopType() {
        return shopType;
    }

    public String getShopSubType() {
        return shopSubType;
    }

    public double getShopLocationLat() {
        return shopLocationLat;
    }

    public double getShopLocationLon() {
        return shopLocationLon;
    }

    public ArrayList<BusiCoupon> getCoupons() {
        return coupons;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public boolean isZaned() {
        return isZaned;
    }

    public void setZaned(boolean zaned) {
        this.isZaned = zaned;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public boolean isHasPic() {
        return hasPic;
    }

    /**
     * Named after the field, so callers use is_new rather than a bean-style isNew.
     */
    public boolean is_new() {
        return is_new;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    /**
     * Same as setFavorite.
     */
    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * The user's celebrity badge (status 200: shown); the same as CoordinateBean.celebrity.
     */
    public static class celebrity extends CoordinateBean.celebrity {
    }
}
