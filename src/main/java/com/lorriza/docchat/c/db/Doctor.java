/*
 * Holds one doctor's profile as received from the server and kept locally: ORMLite maps it to the
 * doctor table, and Gson fills its fields from JSON. Only id, docChatNum and realName carry
 * @DatabaseField, so only those three are written to the table and read back from it. Every other
 * field lives only on the object in memory or in its Java serialization. Each field has plain
 * getters and setters with no checks, and several boolean flags have two setters that write the
 * same field.
 */
package com.lorriza.docchat.c.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorriza.docchat.c.bean.CallPrice;

import java.io.Serializable;
import java.util.Arrays;

//医生表
@DatabaseTable(tableName = "doctor")
public class Doctor implements Serializable {
    /**
     * Name of the primary-key column. It equals the id field's name, which ORMLite uses as the
     * column name when none is given, so queries built with this constant hit that key.
     */
    public final static String ID = "id";

    /**
     * The two string constants for sex. The sex field itself is a free String, and no method here
     * checks it against them.
     */
    public static final String SEX_MAN = "男";
    public static final String SEX_WOMAN = "女";

    /**
     * JSON names this key _id while the table column stays id. With id = true this value is the
     * primary key, so it must be unique across rows of the doctor table.
     */
    @SerializedName("_id")
    @DatabaseField(id = true)
    private String id;//id
    /**
     * Stored as a column alongside id and realName, so it survives a reload from the local
     * database.
     */
    @DatabaseField
    private String docChatNum;//医聊号

    @DatabaseField
    private String realName;//真实姓名
    private String avatar;//头像
    private String sex;//性别
    private String profileId;//医生资料在服务器上的id

    private String hospital;//哪个医院
    private String hospitalId;
    private String department;//哪个科室
    private String departmentId;
    private String position;//什么职称

    private boolean isOnline;//在线

    private String message2Customer;//对患者说的话
    /**
     * A plain count copied from the server; nothing here keeps it non-negative.
     */
    private int favoritedNum;//多少人关注
    /**
     * Java serialization of a Doctor also writes this object, so CallPrice has to be Serializable
     * whenever the field is non-null, or writeObject throws NotSerializableException.
     */
    private CallPrice callPrice;//通话价格
    private String callPriceDescription;//通话价格描述
    /**
     * toString prints this field under the label ucom.
     */
    private String from;//医生哪个平台

    //专属医生服务
    private boolean isExclusiveDoctor;//是否是专属医生
    private boolean isHiddenExclusiveDoctor;//是否是隐藏的专属医生
    /**
     * A bare int; no unit or range is enforced here.
     */
    private int exclusiveDoctorPrice;//专属医生的价格
    /**
     * Holds the very array reference passed to the setter, and the getter hands that same array
     * back, so editing the returned array changes this Doctor.
     */
    private String[] exclusiveDoctorService; //专属服务内容
    private String exclusiveDoctorServiceTips; //专属服务提示
    private boolean isMyExclusiveDoctor; //是否是我的专属医生
    /**
     * Stored as given, with no unit conversion, and nothing here checks that endServiceTime comes
     * after it.
     */
    private long startServiceTime;//开始服务时间戳
    private long endServiceTime;//结束服务时间戳
    private boolean isInterestedExclusiveDoctor;//是否对该专属医生感兴趣
    private int interestedExclusiveNumber;//对该专属医生的感兴趣人数

    /**
     * The annotation only silences unused-member warnings and has no effect at run time.
     */
    @SuppressWarnings("unused")
    public String getId() {
        return id;
    }

    @SuppressWarnings("unused")
    public void setId(String id) {
        this.id = id;
    }

    @SuppressWarnings("unused")
    public String getDocChatNum() {
        return docChatNum;
    }

    @SuppressWarnings("unused")
    public void setDocChatNum(String docChatNum) {
        this.docChatNum = docChatNum;
    }

    @SuppressWarnings("unused")
    public String getRealName() {
        return realName;
    }

    @SuppressWarnings("unused")
    public void setRealName(String realName) {
        this.realName = realName;
    }

    @SuppressWarnings("unused")
    public String getAvatar() {
        return avatar;
    }

    @SuppressWarnings("unused")
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @SuppressWarnings("unused")
    public String getSex() {
        return sex;
    }

    @SuppressWarnings("unused")
    public void setSex(String sex) {
        this.sex = sex;
    }

    @SuppressWarnings("unused")
    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    @SuppressWarnings("unused")
    public boolean isOnline() {
        return isOnline;
    }

    @SuppressWarnings("unused")
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @SuppressWarnings("unused")
    public String getMessage2Customer() {
        return message2Customer;
    }

    @SuppressWarnings("unused")
    public void setMessage2Customer(String message2Customer) {
        this.message2Customer = message2Customer;
    }

    @SuppressWarnings("unused")
    public int getFavoritedNum() {
        return favoritedNum;
    }

    @SuppressWarnings("unused")
    public void setFavoritedNum(int favoritedNum) {
        this.favoritedNum = favoritedNum;
    }

    @SuppressWarnings("unused")
    public String getHospitalId() {
        return hospitalId;
    }

    @SuppressWarnings("unused")
    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    @SuppressWarnings("unused")
    public String getHospital() {
        return hospital;
    }

    @SuppressWarnings("unused")
    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    @SuppressWarnings("unused")
    public String getDepartment() {
        return department;
    }

    @SuppressWarnings("unused")
    public void setDepartment(String department) {
        this.department = department;
    }

    @SuppressWarnings("unused")
    public String getDepartmentId() {
        return departmentId;
    }

    @SuppressWarnings("unused")
    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    @SuppressWarnings("unused")
    public String getPosition() {
        return position;
    }

    @SuppressWarnings("unused")
    public void setPosition(String position) {
        this.position = position;
    }

    @SuppressWarnings("unused")
    public CallPrice getCallPrice() {
        return callPrice;
    }

    @SuppressWarnings("unused")
    public void setCallPrice(CallPrice callPrice) {
        this.callPrice = callPrice;
    }

    @SuppressWarnings("unused")
    public String getCallPriceDescription() {
        return callPriceDescription;
    }

    @SuppressWarnings("unused")
    public void setCallPriceDescription(String callPriceDescription) {
        this.callPriceDescription = callPriceDescription;
    }

    @SuppressWarnings("unused")
    public boolean isExclusiveDoctor() {
        return isExclusiveDoctor;
    }

    @SuppressWarnings("unused")
    public void setExclusiveDoctor(boolean exclusiveDoctor) {
        isExclusiveDoctor = exclusiveDoctor;
    }

    @SuppressWarnings("unused")
    public boolean isHiddenExclusiveDoctor() {
        return isHiddenExclusiveDoctor;
    }

    @SuppressWarnings("unused")
    public void setHiddenExclusiveDoctor(boolean hiddenExclusiveDoctor) {
        isHiddenExclusiveDoctor = hiddenExclusiveDoctor;
    }

    @SuppressWarnings("unused")
    public int getExclusiveDoctorPrice() {
        return exclusiveDoctorPrice;
    }

    @SuppressWarnings("unused")
    public void setExclusiveDoctorPrice(int exclusiveDoctorPrice) {
        this.exclusiveDoctorPrice = exclusiveDoctorPrice;
    }

    @SuppressWarnings("unused")
    public String[] getExclusiveDoctorService() {
        return exclusiveDoctorService;
    }

    @SuppressWarnings("unused")
    public void setExclusiveDoctorService(String[] exclusiveDoctorService) {
        this.exclusiveDoctorService = exclusiveDoctorService;
    }

    @SuppressWarnings("unused")
    public String getExclusiveDoctorServiceTips() {
        return exclusiveDoctorServiceTips;
    }

    @SuppressWarnings("unused")
    public void setExclusiveDoctorServiceTips(String exclusiveDoctorServiceTips) {
        this.exclusiveDoctorServiceTips = exclusiveDoctorServiceTips;
    }

    @SuppressWarnings("unused")
    public boolean isMyExclusiveDoctor() {
        return isMyExclusiveDoctor;
    }

    @SuppressWarnings("unused")
    public void setMyExclusiveDoctor(boolean myExclusiveDoctor) {
        isMyExclusiveDoctor = myExclusiveDoctor;
    }

    @SuppressWarnings("unused")
    public long getStartServiceTime() {
        return startServiceTime;
    }

    public void setStartServiceTime(long startServiceTime) {
        this.startServiceTime = startServiceTime;
    }

    @SuppressWarnings("unused")
    public long getEndServiceTime() {
        return endServiceTime;
    }

    @SuppressWarnings("unused")
    public void setEndServiceTime(long endServiceTime) {
        this.endServiceTime = endServiceTime;
    }

    @SuppressWarnings("unused")
    public boolean isInterestedExclusiveDoctor() {
        return isInterestedExclusiveDoctor;
    }

    @SuppressWarnings("unused")
    public void setInterestedExclusiveDoctor(boolean interestedExclusiveDoctor) {
        isInterestedExclusiveDoctor = interestedExclusiveDoctor;
    }

    @SuppressWarnings("unused")
    public int getInterestedExclusiveNumber() {
        return interestedExclusiveNumber;
    }

    @SuppressWarnings("unused")
    public void setInterestedExclusiveNumber(int interestedExclusiveNumber) {
        this.interestedExclusiveNumber = interestedExclusiveNumber;
    }

    /**
     * Writes the same isOnline field as setOnline, so the two are interchangeable.
     */
    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Does the same as setExclusiveDoctor; likewise, each setIs method below writes the same field
     * as its setX counterpart.
     */
    public void setIsExclusiveDoctor(boolean isExclusiveDoctor) {
        this.isExclusiveDoctor = isExclusiveDoctor;
    }

    public void setIsHiddenExclusiveDoctor(boolean is) {
        this.isHiddenExclusiveDoctor = is;
    }

    public void setIsMyExclusiveDoctor(boolean is) {
        this.isMyExclusiveDoctor = is;
    }

    public void setIsInterestedExclusiveDoctor(boolean is) {
        this.isInterestedExclusiveDoctor = is;
    }

    /**
     * Builds a one-line dump of every field. Null strings print as null, exclusiveDoctorService
     * goes through Arrays.toString (which prints null when the array is unset), and from appears
     * under the label ucom.
     */
    @Override
    public String toString() {
        return "Doctor{" +
                "id='" + id + '\'' +
                ", docChatNum='" + docChatNum + '\'' +
                ", realName='" + realName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", profileId='" + profileId + '\'' +
                ", hospital='" + hospital + '\'' +
                ", hospitalId='" + hospitalId + '\'' +
                ", department='" + department + '\'' +
                ", departmentId='" + departmentId + '\'' +
                ", position='" + position + '\'' +
                ", isOnline=" + isOnline +
                ", message2Customer='" + message2Customer + '\'' +
                ", favoritedNum=" + favoritedNum +
                ", callPrice=" + callPrice +
                ", callPriceDescription='" + callPriceDescription + '\'' +
                ", ucom='" + from + '\'' +
                ", isExclusiveDoctor=" + isExclusiveDoctor +
                ", isHiddenExclusiveDoctor=" + isHiddenExclusiveDoctor +
                ", exclusiveDoctorPrice=" + exclusiveDoctorPrice +
                ", exclusiveDoctorService=" + Arrays.toString(exclusiveDoctorService) +
                ", exclusiveDoctorServiceTips='" + exclusiveDoctorServiceTips + '\'' +
                ", isMyExclusiveDoctor=" + isMyExclusiveDoctor +
                ", startServiceTime=" + startServiceTime +
                ", endServiceTime=" + endServiceTime +
                ", isInterestedExclusiveDoctor=" + isInterestedExclusiveDoctor +
                ", interestedExclusiveNumber=" + interestedExclusiveNumber +
                '}';
    }
}
