// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, with its error code. An
// answer travels to the app's entry activity in an Intent's extras (toBundle / fromBundle).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String EXTRA_TYPE = "wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "wxapi_errcode";
    private static final String EXTRA_ERR_STR = "wxapi_errstr";
    private static final String EXTRA_TRANSACTION = "wxapi_transaction";

    /**
     * ERR_COMM (-1), the general failure code of the WeChat SDK, is not defined in this stub.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_TYPE, getType());
        bundle.putInt(EXTRA_ERR_CODE, errCode);
        bundle.putString(EXTRA_ERR_STR, errStr);
        bundle.putString(EXTRA_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(EXTRA_ERR_CODE);
        errStr = bundle.getString(EXTRA_ERR_STR);
        transaction = bundle.getString(EXTRA_TRANSACTION);
    }
}
