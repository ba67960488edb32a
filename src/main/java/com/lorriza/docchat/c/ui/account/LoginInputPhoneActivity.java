/*
 * First login step: the user types a phone number, and the get-code button is enabled only while
 * the trimmed input has at least 11 characters. A tap on it hands the number to
 * InputPhonePresenter.getAuthcode, and a second view opens PasswordLoginActivity. On create it
 * asks for storage permissions, or, if read access is already granted, runs an upgrade check whose
 * force-close callback finishes the screen. The presenter gets this activity as its view, can fill
 * the field through setPhoneEt, and runs doInResume on every resume.
 */
package com.lorriza.docchat.c.ui.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.account.presenter.InputPhonePresenter;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.upgrade.UpgradeHelper;

public class LoginInputPhoneActivity extends BaseTopActivity implements InputPhonePresenter.InputPhoneView {

    @Bind(R.id.phone)
    EditText mPhoneEditText;
    @Bind(R.id.get_authcode)
    TextView mGetAuthTv;

    InputPhonePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_input_phone);
        setMode(MODE_TITLE);
        setTitleText(R.string.login_title);
        // The button starts disabled, and setNumberChangeListener is what enables it.
        mGetAuthTv.setEnabled(false);

        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both storage permissions are requested with request code 1. The upgrade check runs only
        // in the else branch, when read access is already granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            new UpgradeHelper(LoginInputPhoneActivity.this, mOnApkUpgradChecked).checkUpgrade();
        }

        presenter = new InputPhonePresenter(this);
        if (UserManager.getInstance().hasLoginUser() == false) {
            // With no logged-in user, the stored phone number is prefilled. Setting the text fires
            // setNumberChangeListener, so a prefill of 11 or more characters enables the button at
            // once.
            setPhoneEt(SharedPreferencesManager.getInstance().getLoginPhoneNum());
        }
    }

    @OnTextChanged(value = R.id.phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence sequence) {
        // Only the ends are trimmed, so inner spaces count toward the length. For example,
        // "13800138000" (11 characters) enables the button, while a 10-character entry disables
        // it.
        if (sequence.toString().trim().length() < 11) {
            mGetAuthTv.setEnabled(false);
        } else {
            mGetAuthTv.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.doInResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick(value = {R.id.get_authcode, R.id.tv_password_login})
    public void setOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.get_authcode:
                presenter.getAuthcode(mPhoneEditText.getText().toString().trim());
                break;
            case R.id.tv_password_login:
                startActivity(new Intent(this, PasswordLoginActivity.class));
                break;
        }
    }

    /**
     * Passed to UpgradeHelper in onCreate; a forced close finishes this screen.
     */
    private UpgradeHelper.OnApkUpgradeChecked mOnApkUpgradChecked = new UpgradeHelper.OnApkUpgradeChecked() {
        @Override
        public void onForceClose() {
            finish();
        }
    };

    @Override
    public void setPhoneEt(String phoneNum) {
        mPhoneEditText.setText(phoneNum);
    }

}
