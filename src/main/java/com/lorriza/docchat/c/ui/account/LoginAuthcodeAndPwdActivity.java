/*
 * Login screen with two modes, phone number plus SMS code and account plus password, and
 * third-party login through WeChat, QQ and Weibo. Text-change callbacks enable the submit and
 * get-code buttons based on input lengths, and clicks hand the entered values to the presenter.
 * The presenter calls back setPhoneEt and getAuthcodeSuc, and the latter starts a 60-second
 * countdown on the get-code button. The type field holds that button's state and is shared by the
 * phone-number callback and the timer, so typing does not restyle the button mid-countdown.
 * onCreate registers an SMS observer that fills the code field, and onDestroy unregisters it.
 */
package com.lorriza.docchat.c.ui.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.observer.SmsContentObserver;
import com.lorriza.docchat.c.ui.account.presenter.LoginAuthcodeAndPwdPresenter;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.sharesdklogin.LoginApi;
import com.lorriza.docchat.c.ui.sharesdklogin.OnLoginListener;
import com.lorriza.docchat.c.ui.sharesdklogin.UserInfo;
import com.lorriza.docchat.c.upgrade.UpgradeHelper;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.HashMap;

public class LoginAuthcodeAndPwdActivity extends BaseTopActivity implements LoginAuthcodeAndPwdPresenter.InputPhoneView {
    @Bind(R.id.all_layout)
    View mAllLayout;
    @Bind(R.id.phone_login_layout)
    View mPhoneLoginLayout;
    @Bind(R.id.account_login_layout)
    View mAccountLoginLayout;
    @Bind(R.id.phone_submit_btn)
    TextView mPhoneSubmitBtn;
    @Bind(R.id.account_submit_btn)
    TextView mAccountSubmitBtn;
    @Bind(R.id.tv_get_code)
    TextView mGetCodeTv;

    @Bind(R.id.phone_layout)
    View mPhoneLayout;
    @Bind(R.id.account_layout)
    View mAccountLayout;
    @Bind(R.id.tv_forget_password)
    TextView mForgetPwdTv;
    @Bind(R.id.et_input_num)
    EditText mInputPhoneEd;
    @Bind(R.id.et_input_authcode)
    EditText mPhoneAuthcodeEd;
    @Bind(R.id.pwd_input_account)
    EditText mInputAccountEd;
    @Bind(R.id.pwd_input_password)
    EditText mInputPwdEd;

    @Bind(R.id.phone_bottom_view)
    View mPhoneBottomView;
    @Bind(R.id.account_bottom_view)
    View mAccountBottomView;

    @Bind(R.id.phone_tv)
    TextView mPhoneTv;
    @Bind(R.id.pwd_tv)
    TextView mPwdTv;


    @Bind(R.id.weixin_login)
    ImageView mWxLogin;
    @Bind(R.id.sina_login)
    ImageView mSinaLogin;
    @Bind(R.id.qq_login)
    ImageView mQqLogin;

    private String loginType;//第三方账号登录类型 wechat | weibo | qq

    /**
     * The flag is read back in onCreate to pick a title bar with a back control (MODE_LEFT_TITLE)
     * or without one (MODE_TITLE); it defaults to false when the extra is missing.
     */
    public static Intent getStartIntent(Context context, boolean isShowBack) {
        Intent intent = new Intent(context, LoginAuthcodeAndPwdActivity.class);
        intent.putExtra("isShowBack", isShowBack);
        return intent;
    }

    /**
     * Passed to the upgrade check, and closes this screen when the check reports a forced close.
     */
    private UpgradeHelper.OnApkUpgradeChecked mOnApkUpgradChecked = new UpgradeHelper.OnApkUpgradeChecked() {
        @Override
        public void onForceClose() {
            finish();
        }
    };

    /**
     * Created in onCreate and used only from click handlers, so it is set before any of them can
     * run.
     */
    LoginAuthcodeAndPwdPresenter presenter;

    boolean isShowBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_authcode_pwd_layout);

        isShowBack = getIntent().getBooleanExtra("isShowBack", false);

        if (isShowBack) {
            setMode(MODE_LEFT_TITLE);
        } else {
            setMode(MODE_TITLE);
        }
        setTitleText(R.string.login_title);
        initViewStatus();

        // When read access is missing, both storage permissions are requested with request code 1
        // and the upgrade check is not started on this path; it runs only when permission was
        // already granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            new UpgradeHelper(this, mOnApkUpgradChecked).checkUpgrade();
        }

        presenter = new LoginAuthcodeAndPwdPresenter(this);

        // Setting the saved number fires setNumberChangeListener, so a stored 11-digit number
        // enables the get-code button at once.
        if (!UserManager.getInstance().hasLoginUser()) {
            setPhoneEt(SharedPreferencesManager.getInstance().getLoginPhoneNum());
        }
        // The observer is given the auth-code field and watches the SMS provider including
        // descendant URIs; it must be unregistered in onDestroy.
        smsContentObserver = new SmsContentObserver(this, new Handler(), mPhoneAuthcodeEd);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);

    }

    /**
     * Starts with all three action buttons disabled; the text callbacks enable them once the
     * inputs qualify.
     */
    private void initViewStatus() {
        mPhoneSubmitBtn.setEnabled(false);
        mAccountSubmitBtn.setEnabled(false);
        mGetCodeTv.setEnabled(false);
        setAuthcodeType(1);//设置获取验证码颜色等状态

        //默认显示手机号登录布局
        showPhoneLayout();
    }

    /**
     * The two show methods are mirror images: each makes one tab's underline, input area and
     * submit button visible and hides the other's, and the forget-password link appears only in
     * account mode.
     */
    private void showPhoneLayout() {
        mPhoneTv.setTextColor(getResources().getColor(R.color.orange_get));
        mPwdTv.setTextColor(getResources().getColor(R.color.black));
        mPhoneBottomView.setVisibility(View.VISIBLE);
        mPhoneLayout.setVisibility(View.VISIBLE);
        mAccountLayout.setVisibility(View.GONE);
        mPhoneSubmitBtn.setVisibility(View.VISIBLE);
        mAccountBottomView.setVisibility(View.GONE);
        mForgetPwdTv.setVisibility(View.GONE);
        mAccountSubmitBtn.setVisibility(View.GONE);
    }

    private void showAccountLayout() {
        mPhoneTv.setTextColor(getResources().getColor(R.color.black));
        mPwdTv.setTextColor(getResources().getColor(R.color.orange_get));
        mPhoneBottomView.setVisibility(View.GONE);
        mPhoneLayout.setVisibility(View.GONE);
        mPhoneSubmitBtn.setVisibility(View.GONE);
        mAccountLayout.setVisibility(View.VISIBLE);
        mAccountBottomView.setVisibility(View.VISIBLE);
        mForgetPwdTv.setVisibility(View.VISIBLE);
        mAccountSubmitBtn.setVisibility(View.VISIBLE);
    }


    /**
     * Requires at least 11 characters after trimming. For example, 10 digits keep both buttons
     * disabled and the eleventh enables get-code. While a countdown runs (type 2), the button's
     * style is left for the timer to manage.
     */
    @OnTextChanged(value = R.id.et_input_num, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence charSequence) {
        if (!TextUtils.isEmpty(mPhoneAuthcodeEd.getText().toString().trim()) && charSequence.toString().trim().length() >= 11) {
            mPhoneSubmitBtn.setEnabled(true);
        } else {
            mPhoneSubmitBtn.setEnabled(false);
        }
        if (charSequence.toString().trim().length() >= 11) {
            mGetCodeTv.setEnabled(true);
            if (type != 2) {
                setAuthcodeType(3);
            }
        } else {
            mGetCodeTv.setEnabled(false);
            if (type != 2) {
                setAuthcodeType(1);
            }
        }


    }

    /**
     * Enables phone submit only when the phone field is non-empty and the trimmed code has at
     * least 6 characters.
     */
    @OnTextChanged(value = R.id.et_input_authcode, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setAuthcodeChangeListener(CharSequence charSequence) {
        if (!TextUtils.isEmpty(mInputPhoneEd.getText().toString().trim()) && charSequence.toString().trim().length() >= 6) {
            mPhoneSubmitBtn.setEnabled(true);
        } else {
            mPhoneSubmitBtn.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.pwd_input_account, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setAccountChangeListener(CharSequence character) {

        // The trimmed text is cached because account submit reads mAccount and mPwd instead of the
        // fields. mPwd stays null until the password is typed; isEmpty handles null, and the
        // short-circuit keeps length() from being called on it.
        mAccount = character.toString().trim();
        if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPwd) && mPwd.length() > 5) {
            mAccountSubmitBtn.setEnabled(true);
        } else {
            mAccountSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Cached trimmed values from the two account-mode watchers; both are null until their field
     * first changes.
     */
    private String mAccount;
    private String mPwd;

    @OnTextChanged(value = R.id.pwd_input_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setPwdChange(CharSequence character) {

        mPwd = character.toString().trim();
        // Password must be longer than 5 characters: "abc12" keeps the button disabled, and
        // "abc123" enables it if the account is also non-empty.
        if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPwd) && mPwd.length() > 5) {
            mAccountSubmitBtn.setEnabled(true);
        } else {
            mAccountSubmitBtn.setEnabled(false);
        }
    }


    @OnClick({R.id.tv_get_code, R.id.phone_login_layout
            , R.id.account_login_layout, R.id.phone_submit_btn
            , R.id.account_submit_btn, R.id.tv_forget_password
            , R.id.weixin_login, R.id.qq_login, R.id.sina_login})
    public void setOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.phone_login_layout:
                showPhoneLayout();
                break;
            case R.id.account_login_layout:
                showAccountLayout();
                break;
            case R.id.phone_submit_btn://登录
                // Hides the soft keyboard using the root layout's window token before the login
                // request starts.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(mAllLayout.getWindowToken(), 0);
                // Only an empty code is rejected here, with a toast; length was already gated by
                // the button's enabled state.
                if (validateAuthcode()) {
                    presenter.login(mInputPhoneEd.getText().toString().trim(), mPhoneAuthcodeEd.getText().toString().trim());
                }
                break;
            case R.id.tv_get_code://获取验证码
                // The account layout stays disabled until getAuthcodeSuc enables it again after
                // the presenter reports success.
                mAccountLayout.setEnabled(false);
                presenter.getAuthcode(mInputPhoneEd.getText().toString().trim());

                break;
            case R.id.account_submit_btn:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mAllLayout.getWindowToken(), 0);//强制隐藏键盘
                // Sends the cached values, which the enable rule in the two account watchers has
                // already checked.
                presenter.loginPassword(mAccount, mPwd);
                break;
            case R.id.tv_forget_password://忘記密碼
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.weixin_login:
                // loginType holds the lowercase key sent with the login call, while the argument
                // is the platform name given to LoginApi.
                loginType = "wechat";
                login("Wechat");
                break;
            case R.id.qq_login:
                loginType = "qq";
                login("QQ");
                break;
            case R.id.sina_login:
                loginType = "weibo";
                login("SinaWeibo");
                break;
        }
    }

    /**
     * Creates a fresh LoginApi for the chosen platform and starts its login with the key stored in
     * loginType; both listener callbacks just return true without using their arguments.
     */
    private void login(String platformName) {
        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                return true;
            }

            @Override
            public boolean onRegister(UserInfo info) {
                return true;
            }
        });
        api.login(mActivity, true, loginType);
    }

    private boolean validateAuthcode() {
        String authcode = mPhoneAuthcodeEd.getText().toString().trim();
        if (TextUtils.isEmpty(authcode)) {
            ToastUtil.showToast(this, R.string.tips_authcode_null);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void setPhoneEt(String phone) {
        mInputPhoneEd.setText(phone);
    }

    @Override
    public void getAuthcodeSuc() {
        mAccountLayout.setEnabled(true);
        mPhoneAuthcodeEd.requestFocus();
        mCountDownTimer.start();
    }

    /**
     * Counts down 60 seconds in 1-second ticks. Each tick shows the remaining whole seconds, so
     * 42,700 ms remaining displays 42. Each tick also disables the button and sets type 2 again,
     * which tells the phone-number callback not to restyle it.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            long time = millisUntilFinished / 1000;
            SpannableStringBuilder span = new SpannableStringBuilder(String.format(getString(R.string.login_authcode_only), time));

            mGetCodeTv.setText(span);
            mGetCodeTv.setEnabled(false);
            setAuthcodeType(2);
        }

        @Override
        public void onFinish() {
            mGetCodeTv.setText(getString(R.string.login_get_authcode));
            // Here the length is checked without trimming. Under 11 characters the button keeps
            // the disabled state from the last tick and gets the unavailable style; otherwise it
            // is re-enabled with the available style.
            if (mInputPhoneEd.getText().toString().length() < 11) {
                setAuthcodeType(1);
            } else {
                mGetCodeTv.setEnabled(true);
                setAuthcodeType(3);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private SmsContentObserver smsContentObserver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the observer no longer receives SMS changes
        // after this screen is gone.
        getContentResolver().unregisterContentObserver(smsContentObserver);
    }

    // type=1,获取验证码不可用；type=2,倒计时中；type=3,获取验证码可用
    private int type;

    /**
     * Records the state first so later callbacks can test it, then applies that state's background
     * and text color; any value other than 1, 2 or 3 only changes the field.
     */
    private void setAuthcodeType(int type) {
        this.type = type;
        switch (type) {
            case 1:
                mGetCodeTv.setBackgroundResource(R.drawable.shape_getauthcode_gray_bg_unenable);
                mGetCodeTv.setTextColor(getResources().getColor(R.color.notify_color));
                break;
            case 2:
                mGetCodeTv.setBackgroundResource(R.drawable.shape_getauthcode_gray_bg);
                mGetCodeTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                mGetCodeTv.setBackgroundResource(R.drawable.shape_getauthcode_gray_bg_enable);
                mGetCodeTv.setTextColor(getResources().getColor(R.color.apply_auth_black_color));
                break;
        }
    }

}
