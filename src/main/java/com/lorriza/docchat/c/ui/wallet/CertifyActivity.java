/*
 * Collects a real name and an ID number before a withdrawal, checks both locally, and submits them
 * through AccountTask.sidAuth. The withdrawal amount arrives as an Intent extra. On success the
 * name and ID are saved to UserManager, and optional withdrawal limits from the response replace
 * the defaults. The user is then sent on to WithdrawPageActivity with the amount and limits, and
 * this screen finishes. On failure the server's message is shown as a toast and the user stays on
 * the form.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.expend.WithdrawPageActivity;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提现认证
 */
public class CertifyActivity extends BaseTopActivity {

    @Bind(R.id.certify_name)
    EditText mNameEditText;

    @Bind(R.id.certify_cert)
    EditText mCertEditText;

    private float mWithdrawAmount;

    /**
     * These defaults are what WithdrawPageActivity receives when the response omits withdrawalsMin
     * or withdrawalsMax.
     */
    private float withdrawalsMin = 0.0f;

    private float withdrawalsMax = 20000.00f;


    /**
     * The "amount" key must match the one read in onCreate.
     */
    public static Intent getStartIntent(Context context, float amount) {
        Intent intent = new Intent(context, CertifyActivity.class);
        intent.putExtra("amount", amount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certify);

        setMode(MODE_LEFT_TITLE);
        setTitleText(getString(R.string.certify_title));

        // An Intent without the extra gives an amount of 0.
        mWithdrawAmount = getIntent().getFloatExtra("amount", 0);
    }

    private boolean validate() {
        // Trimming makes a whitespace-only name count as empty.
        if (TextUtils.isEmpty(mNameEditText.getText().toString().trim())) {
            ToastUtil.showToast(mActivity, "姓名不能为空");
            return false;
        }

        if (TextUtils.isEmpty(mCertEditText.getText().toString().trim())) {
            ToastUtil.showToast(mActivity, "身份证不能为空");
            return false;
        } else {
            // 校验身份证格式
            Pattern pattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
            // matches() needs the whole trimmed text to fit, so only 15 or 18 characters pass: all
            // digits except the last, which may be a digit or a letter. For example, seventeen
            // digits followed by X passes, while 16 characters always fail.
            Matcher matcher = pattern.matcher(mCertEditText.getText().toString().trim());
            if (!matcher.matches()) {
                ToastUtil.showToast(mActivity, R.string.withdraw_sid_not_true);
                return false;
            }
        }

        return true;
    }

    @OnClick(R.id.confirm)
    public void onClick() {
        // The request is sent only after both fields pass validation, and each failure shows its
        // own toast.
        if (validate()) {
            sidAuth();
        }
    }

    private void sidAuth() {
        new AccountTask().sidAuth(mActivity,
        mCertEditText.getText().toString().trim(),
        mNameEditText.getText().toString().trim(),
        new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement bean) {
                // The values are read again from the fields when the callback runs, not when the
                // request was sent.
                UserManager.getInstance().setRealName(mNameEditText.getText().toString().trim());
                UserManager.getInstance().setSid(mCertEditText.getText().toString().trim());

                // A null body keeps the default limits and still continues to the withdraw page.
                if (bean != null) {
                    JsonObject obj = bean.getAsJsonObject();
                    if (obj.has("withdrawalsMin")) {
                        withdrawalsMin = obj.get("withdrawalsMin").getAsFloat();
                    }

                    if (obj.has("withdrawalsMax")) {
                        withdrawalsMax = obj.get("withdrawalsMax").getAsFloat();
                    }
                }

                startActivity(WithdrawPageActivity.getStartIntent(mActivity,
                        mWithdrawAmount,
                        withdrawalsMin,
                        withdrawalsMax));
                // Finishing removes this screen, so going back from the withdraw page skips the
                // verification form.
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
