/*
 * Represents a failed request as a code and a message, and names the codes the app knows: two
 * negative ones for network and parse errors and several positive ones for call, doctor and token
 * failures. getErrorTips turns a code into text for the user and falls back to the caller's
 * default.
 */
package com.lorriza.docchat.c.bean;

import android.content.Context;

import com.lorriza.docchat.c.R;

public class FailureBean {

    /**
     * The negative values are local failure kinds; the positive constants below use separate
     * values and never overlap them.
     */
    public static final int ERROR_NET        = -1; // 网络异常
    public static final int ERROR_PARSE      = -2; // 解析异常

    public static final int ERROR_CALLDOC_DCN_NULL = 1205; // 服务中心没有优先医生，分配医生自动调用失败

    public static final int ERROR_CALLDOC_ARREARAGE = 1402;
    public static final int ERROR_CALLDOC_DOC_OFFLINE = 1301;
    public static final int ERROR_CALLDOC_DOC_BUSY = 1302;
    public static final int ERROR_CALLDOC_INSUFFICIENT_FUNDS = 1303;

    public static final int ERROR_DOCTOR_UNEXIST = 1503;
    public static final int ERROR_DOCTOR_VOIPOFFLINE = 1808;

    public static final int ERROR_TOKEN_INVALID = 4002;

    private int code;
    private String msg;

    /**
     * The only constructor, so every instance starts with a code and message supplied by the
     * caller.
     */
    public FailureBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * Only ERROR_NET is mapped, to the loading_network_error string resource; any other code,
     * including the other constants here, returns defaultTips unchanged. For example,
     * getErrorTips(ctx, 1302, "busy") returns "busy", while code -1 returns the resource text.
     * context is used only in the ERROR_NET case.
     */
    public static String getErrorTips(Context context, int errorCode, String defaultTips) {
        String tips = defaultTips;
        switch (errorCode) {
            case ERROR_NET:
                tips = context.getString(R.string.loading_network_error);
                break;
        }
        return tips;
    }

    @Override
    public String toString() {
        return "FailureBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
