/*
 * Lets the logged-in user set or change a payment password after confirming an SMS code sent to
 * their phone. onCreate fills in the phone number, picks the title by whether a pay password
 * already exists, and registers an SMS content observer that is handed the code field; onDestroy
 * unregisters it. Tapping the code button disables it and requests a code; on success a 60-second
 * countdown keeps it disabled and shows the seconds left. The confirm button stays disabled until
 * both inputs hold at least six characters. A successful submit marks the user as having a pay
 * password and closes the screen.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.PictureAuthcode;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.observer.SmsContentObserver;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.ToastUtil;

public class ResetPasswordActivity extends BaseTopActivity {
    @Bind(R.id.reset_phone)
    TextView mPhoneTv;
    @Bind(R.id.reset_code)
    EditText mAuthCodeEt;
    @Bind(R.id.reset_pwd)
    EditText mResetPwdTv;
    @Bind(R.id.get_authcode)
    TextView mGetAuthcodeBtn;
    @Bind(R.id.reset_confirm)
    TextView mResetSendBtn;

    /**
     * The countdown lasts 60 seconds and ticks once per second; the same interval turns the
     * remaining milliseconds into whole seconds for the label.
     */
    public final static int TOTAL_MILLI_SECONDS = 60 * 1000;
    public final static int INTERVAL_MILLI_SECONDS = 1000;
    private CountDownTimer mCountDownTimer = new CountDownTimer(TOTAL_MILLI_SECONDS, INTERVAL_MILLI_SECONDS) {

        @Override
        public void onFinish() {
            // Restores the button text and re-enables the button once the wait is over, so a new
            // code can be requested.
            mGetAuthcodeBtn.setText(getString(R.string.login_get_authcode));
            waitingSms = false;
            mGetAuthcodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 45,300 ms left shows 45.
            mGetAuthcodeBtn.setText(String.format(getString(R.string.login_authcode_countdown), millisUntilFinished / INTERVAL_MILLI_SECONDS + ""));
        }
    };
    private SmsContentObserver smsContentObserver;
    private boolean waitingSms = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);
        ButterKnife.bind(this);
        setMode(MODE_LEFT_TITLE);
        // All setup runs only when a current user exists; without one there is no title choice, no
        // phone number and no observer registration.
        if (UserManager.getInstance().getCurrentUser() != null) {
            setTitleText(UserManager.getInstance().getCurrentUser().isHasPayPwd() ?
                    R.string.reset_pay_pwd : R.string.set_pay_pwd);
            mPhoneTv.setText(UserManager.getInstance().getCurrentUser().getPhoneNum());
            mResetSendBtn.setEnabled(false);
            // Watches the system SMS provider and its descendant URIs (the true argument) and is
            // given the code field; what it writes there is decided in SmsContentObserver.
            smsContentObserver = new SmsContentObserver(this, new Handler(), mAuthCodeEt);
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);

        }
    }

    @OnClick({R.id.get_authcode, R.id.reset_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_authcode:
                // The button is disabled before the request; getAuthcode re-enables it on failure,
                // and the countdown re-enables it after success.
                mGetAuthcodeBtn.setEnabled(false);
                getAuthcode(mPhoneTv.getText().toString().trim());
                break;
            case R.id.reset_confirm:
                // Disabling the confirm button blocks resubmission while the request runs; it is
                // re-enabled only through the text-change check.
                mResetSendBtn.setEnabled(false);
                setPayPwd();
                break;
        }
    }

    @OnTextChanged(value = {R.id.reset_code, R.id.reset_pwd},
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence name) {
        // The incoming text is ignored and both fields are read directly, so the result is the
        // same whichever one changed. E.g. code "123456" with password "12345" keeps the button
        // disabled until a sixth password character is typed.
        if (TextUtils.isEmpty(mResetPwdTv.getText().toString().trim())
                || TextUtils.isEmpty(mAuthCodeEt.getText().toString())) {
            mResetSendBtn.setEnabled(false);

        } else if (mResetPwdTv.getText().toString().trim().length() >= 6 && mAuthCodeEt.getText().toString().trim().length() >= 6) {
            mResetSendBtn.setEnabled(true);
        } else {
            mResetSendBtn.setEnabled(false);
        }
    }

    private void setPayPwd() {
        new AccountTask().putPayPwd(this, UserManager.getInstance().getCurrentUser().getPhoneNum(),
                mAuthCodeEt.getText().toString().trim(), mResetPwdTv.getText().toString().trim(),
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        // The flag is read before setHasPayPwd(true) below, so the toast can tell
                        // a change apart from a first-time setup.
                        if (UserManager.getInstance().getCurrentUser().isHasPayPwd()) {
                            showToast("密码修改成功!");
                        } else {
                            showToast("密码设置成功!");
                        }
                        UserManager.getInstance().setHasPayPwd(true);
                        finish();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        ToastUtil.showToast(ResetPasswordActivity.this, bean.getMsg());
                        super.onFailure(bean);
                    }
                });
    }

    private void getAuthcode(String phoneNum) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        new AccountTask().resetPwdAuthCode(this, phoneNum, true, new AsyncTaskListener<PictureAuthcode>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.waiting));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(PictureAuthcode bean) {
                // Starting the countdown keeps the code button disabled for the next 60 seconds;
                // the focus request and keyboard toggle put the user straight into the code field.
                mCountDownTimer.start();
                waitingSms = true;
                mAuthCodeEt.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(ResetPasswordActivity.this, bean.getMsg());
                // Only the failure path re-enables the button here, so the user can retry at once.
                mGetAuthcodeBtn.setEnabled(true);
            }

            @Override
            public void onFinish() {
                // The isShowing check keeps dismiss from running on a dialog that is not showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the observer is only registered when a user is logged in
        if (smsContentObserver != null) {
            getContentResolver().unregisterContentObserver(smsContentObserver);
        }
    }

}
