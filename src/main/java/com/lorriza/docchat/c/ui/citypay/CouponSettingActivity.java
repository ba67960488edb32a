/*
 * A form for a single lowest-cost value. Submit checks the trimmed text and, if it parses as a
 * float, sends it through AccountTask.settingLowestCost. On success it shows a toast and closes;
 * on failure it shows the server's message.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

public class CouponSettingActivity extends BaseTopActivity {
    @Bind(R.id.lowest_cost)
    EditText mLowestCostEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_setting);
        setMode(MODE_LEFT_TITLE);
        setTitleText(getString(R.string.coupon_setting_title));
    }

    @OnClick(R.id.submit)
    public void onClick() {
        couponSetting();
    }

    /**
     * Blank text and unparseable text such as "1.2.3" both show the same hint toast and send
     * nothing; "12.5" is sent as 12.5f.
     */
    private void couponSetting() {
        if (StringUtil.isNullOrEmpty((mLowestCostEt.getText().toString().trim()))) {
            ToastUtil.showToast(mActivity, getString(R.string.coupon_setting_hint));
        } else {
            float lowestCost;
            try {
                lowestCost = Float.parseFloat(mLowestCostEt.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtil.showToast(mActivity, getString(R.string.coupon_setting_hint));
                return;
            }
            new AccountTask().settingLowestCost(mActivity, lowestCost, new AsyncTaskListener<JsonElement>() {
                @Override
                public void onSuccess(JsonElement bean) {
                    ToastUtil.showToast(mActivity, "设置成功");
                    finish();
                }

                @Override
                public void onFailure(FailureBean bean) {
                    // Runs the base listener's failure handling before the message toast.
                    super.onFailure(bean);
                    ToastUtil.showToast(mActivity, bean.getMsg());
                }
            });
        }
    }
}
