// Stand-in for the WeChat SDK's PayResp: WeChat's answer to a pay request (type 5). Only a test
// makes one (errCode ERR_OK for paid) and sends it to the pay entry activity.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
