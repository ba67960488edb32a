/*
 * Stores one phone contact entry with name, number, sort letter and two contact ids, offering an
 * empty constructor and one that fills everything except the sort letter.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class PhoneInfo implements Serializable{
	private String phoneName;// 姓名
	private String PhoneNum;// 号码
	/**
	 * Left null by both constructors; it is set only through setSortLetter.
	 */
	private String SortLetter;// 排序字母
	private String contactId;//联系人id
	private String rawContentId;

	public PhoneInfo() {
	}

	/**
	 * The rawContactId argument is stored in rawContentId; SortLetter is not set here.
	 */
	public PhoneInfo(String phoneName, String PhoneNum, String contactId, String rawContactId) {
		this.phoneName = phoneName;
		this.PhoneNum = PhoneNum;
		this.contactId = contactId;
		this.rawContentId = rawContactId;
	}

	public String getRawContentId() {
		return rawContentId;
	}

	public void setRawContentId(String rawContentId) {
		this.rawContentId = rawContentId;
	}

	public String getPhoneName() {
		return phoneName;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.PhoneNum = phoneNum;
	}

	public String getSortLetter() {
		return SortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.SortLetter = sortLetter;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	/**
	 * Prints only name, number and sort letter; the two ids are left out.
	 */
	@Override
	public String toString() {
		return "PhoneInfo{" +
				"phoneName='" + phoneName + '\'' +
				", PhoneNum='" + PhoneNum + '\'' +
				", SortLetter='" + SortLetter + '\'' +
				'}';
	}
}
