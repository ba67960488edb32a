// Stand-in for the WeChat SDK's WXAPIFactory: an IWXAPI as on a machine without WeChat. registerApp
// keeps the app id; WeChat is not installed, so sendReq (pay, share) reaches nobody and returns
// false, and no answer ever comes: a payment stays unpaid. handleIntent reads an answer that a test
// put into the Intent (BaseResp.toBundle) and hands it to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(appId);
    }

    private static class LocalWXAPI implements IWXAPI {
        private String mAppId;

        LocalWXAPI(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            // Only pay answers (type 5) are read here; the WeChat SDK's handleIntent also hands
            // other answers, such as share results, and WeChat's requests on to the handler.
            if (extras == null || extras.getInt(BaseResp.EXTRA_TYPE, -1) != PayReq.TYPE) {
                return false;
            }
            BaseResp resp = new PayResp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
