/*
 * Reads the third-party account's type, id, nickname, gender and icon from the intent and holds
 * them until the confirm tap. That tap hands them to BindPhonePresenter, together with the phone
 * number and code. setPhoneEt and getAuthcodeSuc are the view callbacks, and getAuthcodeSuc starts
 * a 60-second countdown on the get-code text. The countdown is cancelled in onDestroy.
 */
package com.lorriza.docchat.c.ui.sharesdklogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

/**
 * A third-party account (WeChat, QQ, Weibo) that is new to the server gets a phone number bound
 * here: the user asks for an SMS code, types it, and BindPhonePresenter posts the bind and logs in.
 */
public class BindPhoneActivity extends BaseTopActivity implements BindPhonePresenter.BindPhoneView {

    @Bind(R.id.bind_phone_num)
    EditText mPhoneEditText;
    @Bind(R.id.bind_phone_code)
    EditText mCodeEditText;
    @Bind(R.id.bind_phone_get_code)
    TextView mGetCodeTv;

    private BindPhonePresenter presenter;
    private String type;
    private String openid;
    private String nickname;
    private String gender;
    private String icon;

    public static Intent getStartIntent(Context context, String type, String userId, String userName, String gender, String icon) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("gender", gender);
        intent.putExtra("icon", icon);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.bind_phone_title);

        type = getIntent().getStringExtra("type");
        // The account id arrives under the "userId" extra and is kept as the openid passed to the
        // presenter.
        openid = getIntent().getStringExtra("userId");
        nickname = getIntent().getStringExtra("userName");
        gender = getIntent().getStringExtra("gender");
        icon = getIntent().getStringExtra("icon");

        presenter = new BindPhonePresenter(this);
        // Prefills the number last used to log in, when one is stored.
        setPhoneEt(SharedPreferencesManager.getInstance().getLoginPhoneNum());
    }

    @OnClick({R.id.bind_phone_get_code, R.id.bind_phone_ok})
    public void onClick(View v) {
        String phoneNum = mPhoneEditText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bind_phone_get_code:
                // The trimmed number goes to the presenter as typed; unlike the confirm path, no
                // empty check is made here.
                presenter.getAuthcode(phoneNum);
                break;
            case R.id.bind_phone_ok:
                String code = mCodeEditText.getText().toString().trim();
                // The phone is checked before the code, so when both are empty only the phone
                // toast shows.
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast(R.string.tips_phone_null);
                } else if (TextUtils.isEmpty(code)) {
                    showToast(R.string.tips_authcode_null);
                } else {
                    presenter.bindPhone(phoneNum, code, type, openid, nickname, gender, icon);
                }
                break;
        }
    }

    @Override
    public void setPhoneEt(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            mPhoneEditText.setText(phone);
            // Puts the cursor after the last digit.
            mPhoneEditText.setSelection(phone.length());
        }
    }

    @Override
    public void getAuthcodeSuc() {
        mCodeEditText.requestFocus();
        mCountDownTimer.start();
    }

    /**
     * Ticks once a second for 60 seconds, and each tick shows the whole seconds left. For example,
     * 59500 ms left shows 59.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The get-code text stays disabled for the whole countdown, so no new code can be
            // requested until onFinish.
            mGetCodeTv.setEnabled(false);
            mGetCodeTv.setText(String.format(getString(R.string.login_authcode_only), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mGetCodeTv.setEnabled(true);
            mGetCodeTv.setText(R.string.login_get_authcode);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled before the views go away, so no tick or finish runs on a destroyed screen.
        mCountDownTimer.cancel();
        super.onDestroy();
    }
}
