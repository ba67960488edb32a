/*
 * Describes one call between a caller and a callee: account ids, names, the callee's avatar and
 * sex, the caller's token, a call time and an order id. It is a Serializable holder with a
 * no-argument constructor and one accessor pair per field. A caller creates it empty and then
 * fills it with setters.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class DocVoip implements Serializable {

    private String calleeAccid; // 接听方accid
    private String calleeName; // 接听方name

    private String calleeAvatar; // 接听方头像

    private String callerAccid; // 呼叫方accid
    private String callerToken; // 呼叫方token
    /**
     * Stored as a long exactly as set; this class does no conversion or check on it.
     */
    private long callTime; // 呼叫时间
    /**
     * Plain string with no format check; any value, null included, is stored as given.
     */
    private String orderId;
    private String calleeSex;//接听方性别
    private String callerName; //呼叫方

    /**
     * Explicit no-argument constructor; every field stays null or 0 until a setter runs.
     */
    public DocVoip() {
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public String getCalleeAvatar() {
        return calleeAvatar;
    }

    public void setCalleeAvatar(String calleeAvatar) {
        this.calleeAvatar = calleeAvatar;
    }

    public String getCallerAccid() {
        return callerAccid;
    }

    public void setCallerAccid(String callerAccid) {
        this.callerAccid = callerAccid;
    }

    public String getCallerToken() {
        return callerToken;
    }

    public void setCallerToken(String callerToken) {
        this.callerToken = callerToken;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public String getCalleeAccid() {
        return calleeAccid;
    }

    public void setCalleeAccid(String calleeAccid) {
        this.calleeAccid = calleeAccid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCalleeSex() {
        return calleeSex;
    }

    public void setCalleeSex(String calleeSex) {
        this.calleeSex = calleeSex;
    }

    /**
     * Prints all nine fields in declaration order, with callerName last.
     */
    @Override
    public String toString() {
        return "DocVoip{" +
                "calleeAccid='" + calleeAccid + '\'' +
                ", calleeName='" + calleeName + '\'' +
                ", calleeAvatar='" + calleeAvatar + '\'' +
                ", callerAccid='" + callerAccid + '\'' +
                ", callerToken='" + callerToken + '\'' +
                ", callTime=" + callTime +
                ", orderId='" + orderId + '\'' +
                ", calleeSex='" + calleeSex + '\'' +
                ", callerName='" + callerName + '\'' +
                '}';
    }
}
