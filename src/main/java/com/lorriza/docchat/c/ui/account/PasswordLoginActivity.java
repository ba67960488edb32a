/*
 * Runs the phone-number-and-password login screen. The two text callbacks keep mNum and mPwd
 * current and enable the submit button only when both are valid. A submit hashes the password and
 * calls the server. On success it logs into the chat service, saves the user and then refreshes
 * stored nicknames, finishing the screen at the end. Every failure path re-enables the button and
 * closes the progress dialog.
 */
package com.lorriza.docchat.c.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ImBean;
import com.lorriza.docchat.c.bean.NickNameBeanList;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DBInstance;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.EMChatHelper;
import com.lorriza.docchat.c.utils.MD5Utils;

/**
 * =====================
 * 密码登录页面
 * =====================
 */
public class PasswordLoginActivity extends BaseTopActivity {

    @Bind(R.id.tv_login_password)
    TextView mSubmit;
    @Bind(R.id.ll_father)
    LinearLayout mLayoutFather;

    private String mNum;
    private String mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_login_activity);

        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.password_login);

        // The button starts disabled, because neither field has passed validation yet.
        mSubmit.setEnabled(false);

    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_input_num)
    public void setNumChange(CharSequence character) {
        mNum = character.toString().trim();
        // mPwd is null until the password field first changes, and TextUtils.isEmpty(null) is
        // true, so the short-circuit keeps mPwd.length() from running on null. A trimmed password
        // of "12345" (length 5) keeps the button disabled, while "123456" enables it.
        if (TextUtils.isEmpty(mNum) || TextUtils.isEmpty(mPwd) || mPwd.length() <= 5) {
            mSubmit.setEnabled(false);
        } else {
            mSubmit.setEnabled(true);
        }
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_input_password)
    public void setPwdChange(CharSequence character) {
        // Same rule as setNumChange, rechecked from this field so typing in either field updates
        // the button.
        mPwd = character.toString().trim();
        if (TextUtils.isEmpty(mNum) || TextUtils.isEmpty(mPwd) || mPwd.length() <= 5) {
            mSubmit.setEnabled(false);
        } else {
            mSubmit.setEnabled(true);
        }
    }

    @OnClick({R.id.tv_forget_password, R.id.tv_login_password})
    public void loginOrForget(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                //忘记密码
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_login_password:
                //登录
                loginPassword();
                break;
        }
    }

    private void loginPassword() {
        AccountTask task = new AccountTask();
        // The password is sent only as its MD5 hash. The enable rule means mNum and mPwd are both
        // non-empty when this runs.
        task.loginPassword(this, mNum, MD5Utils.md5(mPwd), "byPwd", new AsyncTaskListener<User>() {

            @Override
            public void onStart() {
                super.onStart();
                // The button is disabled while the request is in flight to block a second submit.
                mSubmit.setEnabled(false);
                showProgressDialog("正在登录...");
            }

            @Override
            public void onSuccess(User bean) {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mLayoutFather.getWindowToken(), 0);

                // The progress dialog stays open here; a later step in the chain closes it.
                loginEMChat(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
                mSubmit.setEnabled(true);
                dismissProgressDialog();
            }
        });
    }

    private void loginEMChat(final User bean) {
        // A user without chat credentials is treated as a failed login.
        if (bean.getIm() != null) {
            final ImBean imBean = bean.getIm();
            EMChatHelper.getInstance().loginEMChat(mActivity, imBean.getImUserName(), imBean.getImPwd(), new EMChatHelper.LoginListener() {
                @Override
                public void onSuccess() {
                    //保存用户信息
                    UserManager.getInstance().login(bean, new UserManager.LoginCallBack() {
                        @Override
                        public void call() {
                            //获取备注
                            getUserNickName();
                        }
                    });
                    if (UserManager.getInstance().getCurrentUser() != null)
                        UserManager.getInstance().getCurrentUser().setHasPwd(true);
                }

                @Override
                public void onFailure() {
                    // Rolls back the server login, which also opens the phone-entry screen.
                    logout();
                    showToast("登录失败，请重试");
                    mSubmit.setEnabled(true);
                    dismissProgressDialog();
                }
            });
        } else {
            showToast("登录失败，请重试");
            mSubmit.setEnabled(true);
            dismissProgressDialog();
        }
    }

    private void logout() {
        UserManager.getInstance().logout();
        JPushInterface.stopPush(getApplicationContext());
        // Any exception from starting the next screen is ignored, so logout still completes.
        try {
            final Intent intent = new Intent(getApplicationContext(), LoginInputPhoneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void getUserNickName() {
        new AccountTask().getUserNotes(mActivity, new AsyncTaskListener<NickNameBeanList>() {

            @Override
            public void onSuccess(NickNameBeanList bean) {
                if (bean != null) {
                    // Stored nicknames are replaced only when the server returns a non-empty list;
                    // a null or empty result leaves them as they were.
                    if (bean.getItems() != null && bean.getItems().size() != 0) {
                        DBInstance.getInstance().deleteAllNickName();
                        DBInstance.getInstance().addAllNickName(bean.getItems());
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                // Re-enables the button, closes the dialog and finishes this screen as the last
                // step of the login chain.
                super.onFinish();
                if (mActivity != null) {
                    mSubmit.setEnabled(true);
                }
                dismissProgressDialog();
                finish();
            }
        });
    }
}
