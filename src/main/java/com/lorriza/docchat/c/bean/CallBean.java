/*
 * Holds one call record: the caller's and the callee's profile fields, a pricing snapshot,
 * payment, income and coupon amounts, and timing and order data. The same object serves two
 * mappings. Gson fills it from JSON, with the server key "_id" landing in orderId. ORMLite
 * persists it as a table row keyed by its own generated id. The nested CallPrice goes into one
 * serialized column instead of a table of its own. Two static constants repeat field names as
 * strings, and gettalkTimeString turns a count of seconds into display text.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite needs a no-argument constructor, and the implicit one serves here. Adding a constructor
 * with parameters therefore requires also declaring an empty one.
 */
public class CallBean implements Serializable {
    /**
     * Local primary key that the database assigns on insert; it is 0 in a freshly built object. It
     * is separate from the server's orderId, and nothing here makes orderId unique, so two rows
     * can hold the same orderId.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Gson reads the JSON key "_id" into this field, while ORMLite names the column after the
     * field itself, so the JSON key and the column name differ.
     */
    @SerializedName("_id")
    @DatabaseField
    //服务器返回 的 id
    private String orderId;
    /**
     * Caller-side profile fields start here. Each is a plain column with no constraint, so any of
     * them stays null when the source leaves it out.
     */
    @DatabaseField
    private String callerId;
    @DatabaseField
    private String callerAccid;
    @DatabaseField
    private String callerName;
    @DatabaseField
    private String callerDocChatNum;
    @DatabaseField
    private String callerDeviceId;
    @DatabaseField
    private String callerSex;
    @DatabaseField
    private String callerAvatar;
    /**
     * Money amounts in this class are binary floats, so a value such as 0.1 is not held exactly
     * and sums over many records can drift.
     */
    @DatabaseField
    private float callerPayment;

    /**
     * 对方 id  和 accid
     */

    @DatabaseField
    private String calleeId;
    @DatabaseField
    private String calleeAccid;
    @DatabaseField
    private String calleeName;
    @DatabaseField
    private String calleeDocChatNum;
    @DatabaseField
    private String calleeSex;
    @DatabaseField
    private String calleeAvatar;
    @DatabaseField
    private float calleeIncome;


    /**
     * ORMLite writes the whole CallPrice into this one column as Java-serialized bytes, so none of
     * its values can be used in a query condition.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private CallPrice callPrice;

    /**
     * 通话方式
     */
    @DatabaseField
    private String callWay;

    @DatabaseField
    private String channelId;

    @DatabaseField
    private int time;

    /**
     * The string constant CREATEAT below repeats this field's name, so renaming the field means
     * changing that constant too.
     */
    @DatabaseField
    private long createdAt;

    /**
     * 交易流水号
     */

    @DatabaseField
    private String orderNo;

    /**
     * 支付状态
     */
    @DatabaseField
    private String payStatus;

    /**
     * 通话实际优惠,
     */

    @DatabaseField
    private float couponDeductedRMB;

    /**
     * 预计收益
     */

    @DatabaseField
    private float willIncome;

    @DatabaseField
    private String nativeName;

    @DatabaseField
    private int nativeType;

    @DatabaseField
    private String nativeNum;

    @DatabaseField
    private int nativeDuration;

    /**
     * The constant CUSTYPE below repeats this field's name and must change with it.
     */
    @DatabaseField
    private int cusType;


    public int getNativeDuration() {
        return nativeDuration;
    }

    public void setNativeDuration(int nativeDuration) {
        this.nativeDuration = nativeDuration;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public String getNativeNum() {
        return nativeNum;
    }

    public void setNativeNum(String nativeNum) {
        this.nativeNum = nativeNum;
    }

    public int getNativeType() {
        return nativeType;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public int getCusType() {
        return cusType;
    }

    public void setCusType(int cusType) {
        this.cusType = cusType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getCallerAccid() {
        return callerAccid;
    }

    public void setCallerAccid(String callerAccid) {
        this.callerAccid = callerAccid;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCallerDocChatNum() {
        return callerDocChatNum;
    }

    public void setCallerDocChatNum(String callerDocChatNum) {
        this.callerDocChatNum = callerDocChatNum;
    }

    public String getCallerDeviceId() {
        return callerDeviceId;
    }

    public void setCallerDeviceId(String callerDeviceId) {
        this.callerDeviceId = callerDeviceId;
    }

    public String getCallerSex() {
        return callerSex;
    }

    public void setCallerSex(String callerSex) {
        this.callerSex = callerSex;
    }

    public String getCallerAvatar() {
        return callerAvatar;
    }

    public void setCallerAvatar(String callerAvatar) {
        this.callerAvatar = callerAvatar;
    }

    public float getCallerPayment() {
        return callerPayment;
    }

    public void setCallerPayment(float callerPayment) {
        this.callerPayment = callerPayment;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeAccid() {
        return calleeAccid;
    }

    public void setCalleeAccid(String calleeAccid) {
        this.calleeAccid = calleeAccid;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public String getCalleeDocChatNum() {
        return calleeDocChatNum;
    }

    public void setCalleeDocChatNum(String calleeDocChatNum) {
        this.calleeDocChatNum = calleeDocChatNum;
    }

    public String getCalleeSex() {
        return calleeSex;
    }

    public void setCalleeSex(String calleeSex) {
        this.calleeSex = calleeSex;
    }

    public String getCalleeAvatar() {
        return calleeAvatar;
    }

    public void setCalleeAvatar(String calleeAvatar) {
        this.calleeAvatar = calleeAvatar;
    }

    public float getCalleeIncome() {
        return calleeIncome;
    }

    public void setCalleeIncome(float calleeIncome) {
        this.calleeIncome = calleeIncome;
    }

    public CallPrice getCallPrice() {
        return callPrice;
    }

    public void setCallPrice(CallPrice callPrice) {
        this.callPrice = callPrice;
    }

    public String getCallWay() {
        return callWay;
    }

    public void setCallWay(String callWay) {
        this.callWay = callWay;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public float getCouponDeductedRMB() {
        return couponDeductedRMB;
    }

    public void setCouponDeductedRMB(float couponDeductedRMB) {
        this.couponDeductedRMB = couponDeductedRMB;
    }

    public float getWillIncome() {
        return willIncome;
    }

    public void setWillIncome(float willIncome) {
        this.willIncome = willIncome;
    }

    /**
     * Formats the seconds passed in and ignores the time field of the same name. Branch order
     * matters: whole minutes are caught before the >60 test. So 120 gives "2分钟", 60 gives "1分钟",
     * 125 gives "2分5秒" and 45 gives "45秒". Negative input is not rejected, so -30 yields "-30秒".
     */
    public String gettalkTimeString(int time) {
        if (time == 0) {
            return "0秒";
        } else if (time % 60 == 0) {
            return time / 60 + "分钟";
        } else if (time > 60) {
            return time / 60 + "分" + time % 60 + "秒";
        } else {
            return time + "秒";
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * These strings equal the field names createdAt and cusType, which ORMLite uses as column
     * names by default, so they must be kept in step with those fields.
     */
    public static final String CREATEAT = "createdAt";
    public static final String CUSTYPE = "cusType";

    @Override
    public String toString() {
        // Lists every instance field, with calleeAccid first and out of declaration order.
        // callPrice is printed through CallPrice.toString, or as "null" when it is unset.
        return "CallBean{" +
                "calleeAccid='" + calleeAccid + '\'' +
                ", id=" + id +
                ", orderId='" + orderId + '\'' +
                ", callerId='" + callerId + '\'' +
                ", callerAccid='" + callerAccid + '\'' +
                ", callerName='" + callerName + '\'' +
                ", callerDocChatNum='" + callerDocChatNum + '\'' +
                ", callerDeviceId='" + callerDeviceId + '\'' +
                ", callerSex='" + callerSex + '\'' +
                ", callerAvatar='" + callerAvatar + '\'' +
                ", callerPayment=" + callerPayment +
                ", calleeId='" + calleeId + '\'' +
                ", calleeName='" + calleeName + '\'' +
                ", calleeDocChatNum='" + calleeDocChatNum + '\'' +
                ", calleeSex='" + calleeSex + '\'' +
                ", calleeAvatar='" + calleeAvatar + '\'' +
                ", calleeIncome=" + calleeIncome +
                ", callPrice=" + callPrice +
                ", callWay='" + callWay + '\'' +
                ", channelId='" + channelId + '\'' +
                ", time=" + time +
                ", createdAt=" + createdAt +
                ", orderNo='" + orderNo + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", couponDeductedRMB=" + couponDeductedRMB +
                ", willIncome=" + willIncome +
                ", nativeName='" + nativeName + '\'' +
                ", nativeType=" + nativeType +
                ", nativeNum='" + nativeNum + '\'' +
                ", nativeDuration=" + nativeDuration +
                ", cusType=" + cusType +
                '}';
    }
}
