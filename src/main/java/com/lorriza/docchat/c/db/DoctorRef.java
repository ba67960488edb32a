/*
 * Holds one doctor's profile (online state, location, counters, prices and flags) as plain fields
 * read and written through getters and setters. The Gson annotation maps the JSON key "_id" to
 * doctorId; every other field has no annotation. The class is Serializable, so whole instances can
 * be passed where Java serialization is used. Both toString() and the setters touch the fields
 * directly and do no checks.
 */
package com.lorriza.docchat.c.db;

import com.google.gson.annotations.SerializedName;
import com.lorriza.docchat.c.bean.CallPrice;
import com.lorriza.docchat.c.bean.PriceLevel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a DoctorRef also needs CallPrice and every PriceLevel in the list to be
 * Serializable, unless those fields are null.
 */
public class DoctorRef implements Serializable{

    /**
     * Without this annotation Gson would look for a key named doctorId; the JSON carries the id
     * under "_id".
     */
    @SerializedName("_id")
    private String doctorId;
    
    /**
     * Written by two setters, setIsOnline() and setOnline(); both set the same field.
     */
    private boolean isOnline;
    
    private String message2Customer;
    private String sex;
    
    private String docChatNum;

    /**
     * A nested object held by reference; it is serialized and printed together with this doctor.
     */
    private CallPrice callPrice;

    private String hospital;
    
    private String city;
    
    private String province;
    
    /**
     * A raw long with no unit conversion anywhere in this class.
     */
    private long latestFavoritedSMSTime;
    
    // 职位
    private String position;

    /**
     * This and the three counters below default to 0 when an instance is built without them being
     * set.
     */
    private int zanNum;
    private int commentNum;
    private int orderNum;
    private int favoritedNum;
    
    /**
     * Written by both setOnlineOnLogout() and setIsOnlineOnLogout().
     */
    private boolean isOnlineOnLogout;
    
	private boolean favoritedReward; //是否获得随访奖励积分
	private boolean seedDoctorCouponUnlimited; //是否不限制免费1对1咨询券
	private boolean double12Doctor; // 双12医生
	private boolean seedDoctor ;// 种子医生

	private boolean frozen; // 当前医生是否被冻结
	private int bussinessCardNum;
	private String realName;
	private String occupation;
	/**
	 * A raw long like latestFavoritedSMSTime; nothing here formats or checks it.
	 */
	private long lastPriceChgAt;
	private String department;
	private String from;


	/**
	 * Appears in toString() but not in any JSON mapping annotation.
	 */
	private boolean isPriceEdit;

	/**
	 * 医生价格集合
	 */
	private ArrayList<PriceLevel> priceLevelList;

	public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getMessage2Customer() {
        return message2Customer;
    }

    public void setMessage2Customer(String message2Customer) {
        this.message2Customer = message2Customer;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isPriceEdit() {
        return isPriceEdit;
    }

    public void setPriceEdit(boolean isPriceEdit) {
        this.isPriceEdit = isPriceEdit;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this doctor's data.
     */
    public ArrayList<PriceLevel> getPriceLevelList() {
        return priceLevelList;
    }

    /**
     * Keeps the given list by reference rather than copying it, and null is accepted.
     */
    public void setPriceLevelList(ArrayList<PriceLevel> priceLevelList) {
        this.priceLevelList = priceLevelList;
    }

    /**
     * Same effect as setIsOnline(), so callers can use either name.
     */
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getDocChatNum() {
        return docChatNum;
    }

    public void setDocChatNum(String docChatNum) {
        this.docChatNum = docChatNum;
    }

    public CallPrice getCallPrice() {
        return callPrice;
    }

    public void setCallPrice(CallPrice callPrice) {
        this.callPrice = callPrice;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public long getLatestFavoritedSMSTime() {
        return latestFavoritedSMSTime;
    }

    public void setLatestFavoritedSMSTime(long latestFavoritedSMSTime) {
        this.latestFavoritedSMSTime = latestFavoritedSMSTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getFavoritedNum() {
        return favoritedNum;
    }

    public void setFavoritedNum(int favoritedNum) {
        this.favoritedNum = favoritedNum;
    }

    public boolean isOnlineOnLogout() {
        return isOnlineOnLogout;
    }

    public void setOnlineOnLogout(boolean isOnlineOnLogout) {
        this.isOnlineOnLogout = isOnlineOnLogout;
    }

	public boolean isFavoritedReward() {
		return favoritedReward;
	}

	public void setFavoritedReward(boolean favoritedReward) {
		this.favoritedReward = favoritedReward;
	}

	public boolean isSeedDoctorCouponUnlimited() {
		return seedDoctorCouponUnlimited;
	}

	public void setSeedDoctorCouponUnlimited(boolean seedDoctorCouponUnlimited) {
		this.seedDoctorCouponUnlimited = seedDoctorCouponUnlimited;
	}

	public boolean isDouble12Doctor() {
		return double12Doctor;
	}

	public void setDouble12Doctor(boolean double12Doctor) {
		this.double12Doctor = double12Doctor;
	}

	public boolean isSeedDoctor() {
		return seedDoctor;
	}

	public void setSeedDoctor(boolean seedDoctor) {
		this.seedDoctor = seedDoctor;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public int getBussinessCardNum() {
		return bussinessCardNum;
	}

	public void setBussinessCardNum(int bussinessCardNum) {
		this.bussinessCardNum = bussinessCardNum;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public long getLastPriceChgAt() {
		return lastPriceChgAt;
	}

	public void setLastPriceChgAt(long lastPriceChgAt) {
		this.lastPriceChgAt = lastPriceChgAt;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * Duplicate of setOnlineOnLogout(); both write isOnlineOnLogout.
	 */
	public void setIsOnlineOnLogout(boolean isOnlineOnLogout) {
        this.isOnlineOnLogout = isOnlineOnLogout;
    }

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * Lists every field in declaration order. callPrice and priceLevelList print through their own
	 * toString(), so a long price list makes this output long.
	 */
	@Override
	public String toString() {
		return "DoctorRef{" +
				"doctorId='" + doctorId + '\'' +
				", isOnline=" + isOnline +
				", message2Customer='" + message2Customer + '\'' +
				", sex='" + sex + '\'' +
				", docChatNum='" + docChatNum + '\'' +
				", callPrice=" + callPrice +
				", hospital='" + hospital + '\'' +
				", city='" + city + '\'' +
				", province='" + province + '\'' +
				", latestFavoritedSMSTime=" + latestFavoritedSMSTime +
				", position='" + position + '\'' +
				", zanNum=" + zanNum +
				", commentNum=" + commentNum +
				", orderNum=" + orderNum +
				", favoritedNum=" + favoritedNum +
				", isOnlineOnLogout=" + isOnlineOnLogout +
				", favoritedReward=" + favoritedReward +
				", seedDoctorCouponUnlimited=" + seedDoctorCouponUnlimited +
				", double12Doctor=" + double12Doctor +
				", seedDoctor=" + seedDoctor +
				", frozen=" + frozen +
				", bussinessCardNum=" + bussinessCardNum +
				", realName='" + realName + '\'' +
				", occupation='" + occupation + '\'' +
				", lastPriceChgAt=" + lastPriceChgAt +
				", department='" + department + '\'' +
				", from='" + from + '\'' +
				", isPriceEdit=" + isPriceEdit +
				", priceLevelList=" + priceLevelList +
				'}';
	}
}
