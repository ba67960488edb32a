/*
 * Receives WeChat SDK callbacks: each incoming intent is handed to the API held by WXHelper, which
 * calls back onReq or onResp on this activity. For a pay response it shows a result toast and sets
 * the shared APIConstant.needCheckPayStatus flag. On success it also opens the activity whose
 * class name is stored in SharedPreferencesManager, marking it with a wxRechargeSuccess extra, and
 * then closes itself.
 */
package com.lorriza.docchat.c.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.utils.ToastUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXHelper.getInstance().getWxApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent pointing at the latest callback when the activity
		// is reused.
		setIntent(intent);
		WXHelper.getInstance().getWxApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests are not handled; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			// The cancel text and a false flag are the defaults, so any error code not listed
			// below keeps them; only success and -1 set the flag to true.
			int desc = R.string.recharge_cancel;
			APIConstant.needCheckPayStatus = false;
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					desc = R.string.recharge_success;
					APIConstant.needCheckPayStatus = true;
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					desc = R.string.recharge_cancel;
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					desc = R.string.recharge_cancel;
					break;
				case BaseResp.ErrCode.ERR_SENT_FAILED:
					desc = R.string.recharge_cancel;
					break;
				case BaseResp.ErrCode.ERR_UNSUPPORT:
					desc = R.string.recharge_cancel;
					break;
				// A -1 result shows the failure text but still sets the flag to request a status
				// check.
				case -1:
					desc = R.string.recharge_failed;
					APIConstant.needCheckPayStatus = true;
					break;
			}

			ToastUtil.showToast(this, desc);

			// Only code 0 navigates on; if the stored class name cannot be resolved, the trace is
			// printed and the activity still finishes.
			if (0 == resp.errCode) {
				try {
					Intent intent = new Intent(this, Class.forName(SharedPreferencesManager.getInstance()
							.getPayIntentActivity()));
					intent.putExtra("wxRechargeSuccess", true);
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			// Responses of other types skip this whole block, so the activity is not finished for
			// them.
			finish();
		}
	}
}
