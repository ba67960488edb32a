/*
 * Stores an order record with doctor, customer, payment, coupon and call-timing fields, filled
 * from JSON by Gson and Serializable so the whole record can be stored or passed as one object.
 * Most members are getters and setters that read or write one field with no checks, so any field
 * can be null or zero when the source left it out. The only logic is in two methods:
 * gettalkTimeString turns a count of seconds into minute and second text, and toString prints most
 * fields on one line.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Order implements Serializable{
    /**
     * Gson reads and writes this field under the JSON key "_id" instead of "id"; since only value
     * is given and no alternates, a plain "id" key in the input is not mapped here.
     */
    @SerializedName(value = "_id")
    private String id;
    private String orderNo;
    private String doctorId;//医生的doctorId
    private String doctorRealName;
    private String doctorDocChatNum;
    private String doctorSex;
    private String customerId;
    private String customerName;
    private String customerDocChatNum;
    private String customerDeviceId;
    private String direction;
    private String productCode;
    private String memo;
    private String payType;
    private String doctorAvatar;
    /**
     * These amounts are ints, unlike price and customerPayment; a fractional JSON value such as
     * 9.5 makes Gson fail to parse rather than round it.
     */
    private int exclusiveDoctorPayType;
    private int exclusiveDoctorPrice;
    /**
     * A nested object that Gson fills from a JSON object; it stays null when the key is absent,
     * and toString prints it through its own toString.
     */
    private CallPrice callPrice;
    private String callStatus;
    /**
     * gettalkTimeString does not read this field; callers that want it formatted pass getTime() as
     * the argument.
     */
    private int time;
    private String payStatus;
    /**
     * customerPayment and doctorIncome are floats, so amounts are binary approximations; round
     * before comparing or displaying them.
     */
    private float customerPayment;
    private float doctorIncome;
    private String couponId;
    private float couponType;
    private float couponDeductedRMB;
    /**
     * Only stored and printed; no method here interprets its unit.
     */
    private long createdAt;
    private String type;
    /**
     * Gson binds JSON keys to field names, not to getter or setter names, so this value comes from
     * the key "isMyExclusiveDoctor"; renaming the field changes the key while renaming the
     * accessors does not.
     */
    private boolean isMyExclusiveDoctor;
    private float price;
    /**
     * Kept as text, unlike createdAt; no method here parses these times.
     */
    private String ringingendtime;
    private String ringingbegintime;//开始振铃
    private String begincalltime;//通话开始
    private String productDocId;
    private String productDocName;
    private String doctorPushId;
    private String doctorMainId;
    private int exclusiveDoctorActualPay;

    /**
     * These are int values; payType is held as a String, so comparing it with them needs a
     * conversion, while exclusiveDoctorPayType is already an int.
     */
    public static final int PAY_TYPE_ALI = 0;
    public static final int PAY_TYPE_WX = 5;

    /**
     * String constants; values parsed from JSON are separate String instances, so compare them
     * with equals, not ==.
     */
    public static final String TYPE_EXCLUSIVE_DOCTOR = "exclusiveDoctor";
    public static final String TYPE_PHONE = "phone";

    public static final String DIRECTION_C2D = "C2D";//用户拨打
    public static final String DIRECTION_D2C = "D2C";//医生拨打

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorRealName() {
        return doctorRealName;
    }

    public void setDoctorRealName(String doctorRealName) {
        this.doctorRealName = doctorRealName;
    }

    public String getDoctorDocChatNum() {
        return doctorDocChatNum;
    }

    public void setDoctorDocChatNum(String doctorDocChatNum) {
        this.doctorDocChatNum = doctorDocChatNum;
    }

    public String getDoctorSex() {
        return doctorSex;
    }

    public void setDoctorSex(String doctorSex) {
        this.doctorSex = doctorSex;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerDocChatNum() {
        return customerDocChatNum;
    }

    public void setCustomerDocChatNum(String customerDocChatNum) {
        this.customerDocChatNum = customerDocChatNum;
    }

    public String getCustomerDeviceId() {
        return customerDeviceId;
    }

    public void setCustomerDeviceId(String customerDeviceId) {
        this.customerDeviceId = customerDeviceId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public CallPrice getCallPrice() {
        return callPrice;
    }

    public void setCallPrice(CallPrice callPrice) {
        this.callPrice = callPrice;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public float getCustomerPayment() {
        return customerPayment;
    }

    public void setCustomerPayment(float customerPayment) {
        this.customerPayment = customerPayment;
    }

    public float getDoctorIncome() {
        return doctorIncome;
    }

    public void setDoctorIncome(float doctorIncome) {
        this.doctorIncome = doctorIncome;
    }

    public String getRingingendtime() {
        return ringingendtime;
    }

    public void setRingingendtime(String ringingendtime) {
        this.ringingendtime = ringingendtime;
    }

    public String getRingingbegintime() {
        return ringingbegintime;
    }

    public void setRingingbegintime(String ringingbegintime) {
        this.ringingbegintime = ringingbegintime;
    }

    public String getBegincalltime() {
        return begincalltime;
    }

    public void setBegincalltime(String begincalltime) {
        this.begincalltime = begincalltime;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public float getCouponType() {
        return couponType;
    }

    public void setCouponType(float couponType) {
        this.couponType = couponType;
    }

    public float getCouponDeductedRMB() {
        return couponDeductedRMB;
    }

    public void setCouponDeductedRMB(float couponDeductedRMB) {
        this.couponDeductedRMB = couponDeductedRMB;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMyExclusiveDoctor() {
        return isMyExclusiveDoctor;
    }

    /**
     * Writes the same field as setIsMyExclusiveDoctor, so either name updates the one flag.
     */
    public void setMyExclusiveDoctor(boolean myExclusiveDoctor) {
        this.isMyExclusiveDoctor = myExclusiveDoctor;
    }

    public int getExclusiveDoctorPayType() {
        return exclusiveDoctorPayType;
    }

    public void setExclusiveDoctorPayType(int exclusiveDoctorPayType) {
        this.exclusiveDoctorPayType = exclusiveDoctorPayType;
    }

    public int getExclusiveDoctorPrice() {
        return exclusiveDoctorPrice;
    }

    public void setExclusiveDoctorPrice(int exclusiveDoctorPrice) {
        this.exclusiveDoctorPrice = exclusiveDoctorPrice;
    }

    public int getExclusiveDoctorActualPay() {
        return exclusiveDoctorActualPay;
    }

    public void setExclusiveDoctorActualPay(int exclusiveDoctorActualPay) {
        this.exclusiveDoctorActualPay = exclusiveDoctorActualPay;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }


    /**
     * Builds a label from the argument, not from the time field, using 秒 for seconds and 分 or 分钟
     * for minutes. The branches are tried in order: zero first, then whole minutes, then over a
     * minute with a remainder, else plain seconds. For example 0 gives "0秒", 60 gives "1分钟", 125
     * gives "2分5秒" and 45 gives "45秒".
     */
    public String gettalkTimeString(int time){
        String timeString;
        if(time==0){
            timeString= "0秒";
        }else if(time%60==0){
            timeString= time/60+"分钟";
        }else if(time>60){
            timeString= time/60+"分" + time%60+ "秒";
        }else{
            timeString= time+"秒";
        }
        return timeString;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    /**
     * Same effect as setMyExclusiveDoctor.
     */
    public void setIsMyExclusiveDoctor(boolean isMyExclusiveDoctor) {
        this.isMyExclusiveDoctor = isMyExclusiveDoctor;
    }

    public String getProductDocId() {
        return productDocId;
    }

    public void setProductDocId(String productDocId) {
        this.productDocId = productDocId;
    }

    public String getProductDocName() {
        return productDocName;
    }

    public void setProductDocName(String productDocName) {
        this.productDocName = productDocName;
    }

    public String getDoctorPushId() {
        return doctorPushId;
    }

    public void setDoctorPushId(String doctorPushId) {
        this.doctorPushId = doctorPushId;
    }

    public String getDoctorMainId() {
        return doctorMainId;
    }

    public void setDoctorMainId(String doctorMainId) {
        this.doctorMainId = doctorMainId;
    }

    /**
     * Output is meant for logs, not a format to parse; callPrice is printed through its own
     * toString, and a null reference field prints as null.
     */
    @Override
    public String toString() {
        return "Order{" +
                "id='" + id + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", doctorRealName='" + doctorRealName + '\'' +
                ", doctorDocChatNum='" + doctorDocChatNum + '\'' +
                ", doctorSex='" + doctorSex + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerDocChatNum='" + customerDocChatNum + '\'' +
                ", customerDeviceId='" + customerDeviceId + '\'' +
                ", direction='" + direction + '\'' +
                ", productCode='" + productCode + '\'' +
                ", memo='" + memo + '\'' +
                ", payType='" + payType + '\'' +
                ", doctorAvatar='" + doctorAvatar + '\'' +
                ", callPrice=" + callPrice +
                ", callStatus='" + callStatus + '\'' +
                ", time=" + time +
                ", payStatus='" + payStatus + '\'' +
                ", customerPayment=" + customerPayment +
                ", doctorIncome=" + doctorIncome +
                ", couponId='" + couponId + '\'' +
                ", couponDeductedRMB=" + couponDeductedRMB +
                ", createdAt=" + createdAt +
                ", type='" + type + '\'' +
                ", isMyExclusiveDoctor=" + isMyExclusiveDoctor +
                ", exclusiveDoctorPayType=" + exclusiveDoctorPayType +
                ", exclusiveDoctorPrice=" + exclusiveDoctorPrice +
                ", exclusiveDoctorActualPay=" + exclusiveDoctorActualPay +
                ", ringingendtime='" + ringingendtime + '\'' +
                ", ringingbegintime='" + ringingbegintime + '\'' +
                ", begincalltime='" + begincalltime + '\'' +
                ", productDocId='" + productDocId + '\'' +
                ", productDocName='" + productDocName + '\'' +
                ", doctorPushId='" + doctorPushId + '\'' +
                ", price='" + price + '\'' +
                ", doctorMainId='" + doctorMainId + '\'' +
                '}';
    }
}
