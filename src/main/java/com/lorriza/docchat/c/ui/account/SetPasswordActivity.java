/*
 * Checks the typed password on submit and sends its MD5 hash through AccountTask. On success it
 * marks the cached user as having a password, shows a toast and closes. The listener's onStart and
 * onFinish disable and then re-enable the submit view around the request, and failures show the
 * server's message.
 */
package com.lorriza.docchat.c.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.MD5Utils;

/**
 * Sets a first login password for a user who has none (SettingActivity sends users who already
 * have one to ChangePasswordActivity). Uses the same set-or-change call with an empty old password.
 */
public class SetPasswordActivity extends BaseTopActivity {

    @Bind(R.id.set_pwd_new)
    EditText mNewPwd;
    @Bind(R.id.set_pwd_ok)
    View mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.set_password_title);
    }

    @OnClick(R.id.set_pwd_ok)
    public void setOnClick(View v) {
        // Spaces at either end are trimmed before the checks, so "  abc12  " becomes five
        // characters and gets the too-short toast.
        String password = mNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.set_password_empty);
        } else if (password.length() < 6) {
            showToast(R.string.set_password_short);
        } else {
            setPassword(password);
        }
    }

    private void setPassword(String password) {
        // The empty first argument is the old password; the new one is passed only as its MD5
        // hash.
        new AccountTask().setOrChange(this, "", MD5Utils.md5(password),
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        mSubmit.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        // There may be no cached user, so the flag is set only when one exists.
                        if (UserManager.getInstance().getCurrentUser() != null) {
                            UserManager.getInstance().setHasPwdState(true);
                        }
                        showToast(R.string.set_password_suc);
                        finish();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        // super.onFailure runs the listener's default failure handling before the
                        // server message is shown.
                        super.onFailure(bean);
                        showToast(bean.getMsg());
                    }

                    @Override
                    public void onFinish() {
                        mSubmit.setEnabled(true);
                    }
                }
        );
    }
}
