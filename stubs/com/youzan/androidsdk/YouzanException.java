// Stands in for the YouZan SDK's com.youzan.androidsdk.YouzanException: an error answer of the shop API
// (its code and message) or a failed request.
package com.youzan.androidsdk;

public class YouzanException extends Exception {
    private final int code;
    private final String msg;

    public YouzanException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "YouzanException{code=" + code + ", msg=" + msg + "}";
    }
}
