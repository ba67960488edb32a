/*
 * Second login step: it takes a phone number from the launching intent, starts a 60-second resend
 * cooldown at once, lets the user ask for a new code, and logs in with the typed code. A new code
 * may first require a picture code, shown in a dialog. Login chains four steps: the account login,
 * then EMChatHelper login with the returned Im credentials, then UserManager.login, then a
 * nickname fetch whose onFinish closes the screen. An SmsContentObserver is given the code field
 * in onCreate and is unregistered in onDestroy. picText and picCode are shared between the dialog
 * callbacks and the picture refresh.
 */
package com.lorriza.docchat.c.ui.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ImBean;
import com.lorriza.docchat.c.bean.NickNameBeanList;
import com.lorriza.docchat.c.bean.PictureAuthcode;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DBInstance;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.observer.SmsContentObserver;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.WebViewActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.EMChatHelper;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.PictureAuthCodeDialog;

public class LoginInputAuthcodeActivity extends BaseTopActivity {

    /**
     * The resend cooldown is 60 000 ms, counted in 1 000 ms steps, so onTick fires about once a
     * second.
     */
    public final static int TOTAL_MILLI_SECONDS = 60 * 1000;
    public final static int INTERVAL_MILLI_SECONDS = 1000;

    public final static String PHONE_OR_TELEPHONE = "PhoneOrTelephone";

    @Bind(R.id.tips)
    TextView mTipsTextView;
    @Bind(R.id.authcode)
    EditText mAuthCodeEditText;
    @Bind(R.id.get_authcode)
    TextView mGetAuthcodeBtn;
    @Bind(R.id.licence)
    TextView mLicenceTextView;
    @Bind(R.id.login_layout)
    LinearLayout mLoginLayout;

    private String mPhoneNum;
    private boolean mIsTelephone;
    private SmsContentObserver smsContentObserver;
    PictureAuthCodeDialog picAuthCodeDialog;
    String picCode;
    String picText;

    /**
     * The number goes under the literal key "phoneNum", which onCreate reads back. The flag goes
     * under PHONE_OR_TELEPHONE, and onCreate reads it as false if it is missing.
     */
    public static Intent getStartIntent(Context context, String phoneNum, boolean phoneOrTelephone) {
        Intent intent = new Intent(context, LoginInputAuthcodeActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra(PHONE_OR_TELEPHONE, phoneOrTelephone);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_input_authcode);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.code_use_code);
        mPhoneNum = getIntent().getStringExtra("phoneNum");
        mIsTelephone = getIntent().getBooleanExtra(PHONE_OR_TELEPHONE, false);
        setTipsTextColor(mIsTelephone);
        // The screen opens in cooldown, and the button stays disabled until
        // mCountDownTimer.onFinish enables it again.
        mGetAuthcodeBtn.setEnabled(false);
        mGetAuthcodeBtn.setTextColor(getResources().getColor(R.color.black));
        mCountDownTimer.start();
        setLicenceAction();
        // The observer needs mAuthCodeEditText, so it is created after the view is bound. Passing
        // true for descendants makes it see changes under every sms sub-URI. onDestroy unregisters
        // the same instance.
        smsContentObserver = new SmsContentObserver(this, new Handler(), mAuthCodeEditText);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);
    }

    private void setTipsTextColor() {
        String tips = String.format(getString(R.string.login_sendcode_tips), mPhoneNum);
        SpannableStringBuilder spannedTips = new SpannableStringBuilder(tips);
        spannedTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_call)), 2, 13,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipsTextView.setText(spannedTips);
    }

    private void setTipsTextColor(boolean isTelephone) {
        // Mobile numbers pass through StringUtil.addSeparator and go into
        // login_send_phone_code_tips. Telephone numbers go unchanged into login_sendcode_tips.
        String phoneNum = isTelephone ? mPhoneNum : StringUtil.addSeparator(mPhoneNum);
        String tips = String.format(getString(isTelephone ? R.string.login_sendcode_tips :
                R.string.login_send_phone_code_tips), phoneNum);
        SpannableStringBuilder spannedTips = new SpannableStringBuilder(tips);
        // The highlight uses fixed offsets: [2, 13) for a telephone number and [7, 19) otherwise.
        // Changing either string resource, or the length of the number, moves what gets coloured.
        spannedTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_call)),
                isTelephone ? 2 : 7, isTelephone ? 13 : 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipsTextView.setText(spannedTips);
    }

    @OnClick(value = {R.id.top_left, R.id.submit, R.id.get_authcode})
    public void setOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.top_left:
                finishActivity();
                break;
            case R.id.submit:
                // Login runs only when the trimmed code is non-empty, and it sends that same
                // trimmed text.
                if (validateAuthcode()) {
                    login(mPhoneNum, mAuthCodeEditText.getText().toString().trim());
                }
                break;
            case R.id.get_authcode:
                getAuthcode(mPhoneNum);
                break;
        }
    }

    private boolean validateAuthcode() {
        String authcode = mAuthCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(authcode)) {
            ToastUtil.showToast(this, R.string.tips_authcode_null);
            return false;
        }
        return true;
    }

    /**
     * Asks for an SMS code with false as the third argument. If the response demands a picture
     * code, the dialog's submit path calls submittAuthcode, which repeats the request with true.
     */
    private void getAuthcode(final String phoneNum) {
        new AccountTask().getAuthCode(this, phoneNum, false,new AsyncTaskListener<PictureAuthcode>() {
            @Override
            public void onSuccess(PictureAuthcode bean) {
                // A null bean changes nothing, so the button keeps whatever state it had.
                if (bean != null) {
                    picText = bean.getPic_text();
                    // When a picture code is needed, the cooldown waits until submittAuthcode
                    // succeeds; otherwise it restarts at once.
                    if (bean.is_need_pic()) {
                        picAuthCodeDialog = new PictureAuthCodeDialog(mActivity, bean, new PictureAuthCodeDialog.ClickCallBack() {
                            @Override
                            public void pictureAuthCodeClick() {

                            }

                            @Override
                            public void submitBtnClick() {
                                // picCode is set only by inputFinish, so submitting before then
                                // compares against null and fails. The match ignores case, so
                                // "aB3x" equals "AB3X". On a mismatch the input is cleared and a
                                // fresh picture is fetched, which also replaces picText.
                                if (StringUtil.isNullOrEmpty(picCode) || !(picText.equalsIgnoreCase(picCode))) {
                                    ToastUtil.showToast(mActivity, "验证失败");
                                    if (picAuthCodeDialog!=null){
                                        picAuthCodeDialog.clerEditText();
                                    }
                                    getPicAuthCode();

                                } else if (picText.equalsIgnoreCase(picCode)) {
                                    submittAuthcode(phoneNum);
                                }
                            }

                            @Override
                            public void inputFinish(String picAuthCode) {
                                picCode = picAuthCode;
                            }
                        }).setPictureUrl(bean.getPic()).show();
                    } else {
                        mGetAuthcodeBtn.setEnabled(false);
                        mGetAuthcodeBtn.setTextColor(getResources().getColor(R.color.black));
                        mCountDownTimer.start();
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(LoginInputAuthcodeActivity.this, bean.getMsg());
                // A failed request enables the button again so the user can retry.
                mGetAuthcodeBtn.setEnabled(true);
            }
        });
    }

    /**
     * It is called only from the dialog's submit callback, so picAuthCodeDialog is already set.
     * The new picText becomes the answer the next submit is checked against.
     */
    private void getPicAuthCode(){
        new AccountTask().getPicAuthcode(mActivity, new AsyncTaskListener<PictureAuthcode>() {
            @Override
            public void onSuccess(PictureAuthcode bean) {
                picText = bean.getPic_text();
                picAuthCodeDialog.setPictureUrl(bean.getPic());
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    private void submittAuthcode(String phoneNum){
        // onStart disables the dialog's confirm button and onFinish enables it again, so it cannot
        // be pressed twice while a request is in flight.
        new AccountTask().getAuthCode(mActivity, phoneNum, true, new AsyncTaskListener<PictureAuthcode>() {

            @Override
            public void onStart() {
                super.onStart();
                if(picAuthCodeDialog!=null){
                    picAuthCodeDialog.setConfirmEnable(false);
                }
            }

            @Override
            public void onSuccess(PictureAuthcode bean) {
                picAuthCodeDialog.hideDialog();
                // The dialog is hidden either way, but the cooldown starts only when the response
                // no longer asks for a picture.
                if (!bean.is_need_pic()) {
                    mGetAuthcodeBtn.setEnabled(false);
                    mGetAuthcodeBtn.setTextColor(getResources().getColor(R.color.black));
                    mCountDownTimer.start();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(picAuthCodeDialog!=null){
                    picAuthCodeDialog.setConfirmEnable(true);
                }
            }
        });
    }

    /**
     * The progress dialog opens in onStart and ignores touches outside it. onSuccess passes it to
     * loginEMChat, which dismisses it on every path, and onFailure dismisses it here.
     */
    private void login(String phoneNum, String authCode) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        new AccountTask().login(this, phoneNum, authCode, "byAuthCode",
                new AsyncTaskListener<User>() {
                    @Override
                    public void onStart() {
                        progressDialog.setMessage(getString(R.string.login_waiting));
                        progressDialog.show();
                        progressDialog.setCanceledOnTouchOutside(false);
                    }

                    @Override
                    public void onSuccess(User bean) {
                        loginEMChat(bean, progressDialog);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(LoginInputAuthcodeActivity.this, bean.getMsg());
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void loginEMChat(final User bean, final ProgressDialog progressDialog) {
        // Without Im credentials the login counts as failed, and UserManager.login is never
        // called.
        if (bean.getIm() != null) {

            ImBean chatUser = bean.getIm();

            // The "" + prefix turns each credential into a String before it is passed on.
            EMChatHelper.getInstance().loginEMChat(mActivity,
                    "" + chatUser.getImUserName(),
                    "" + chatUser.getImPwd(), new EMChatHelper.LoginListener() {
                        @Override
                        public void onSuccess() {
                            // The progress dialog is dismissed right after this call, without
                            // waiting for the nickname fetch that the callback starts.
                            UserManager.getInstance().login(bean, new UserManager.LoginCallBack() {
                                @Override
                                public void call() {
                                    getUserNickName();
                                }
                            });


                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure() {
                            // A failed chat login undoes the account login through logout, which
                            // also opens the phone-entry screen again.
                            logout();
                            showToast("登录失败，请重试");
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        } else {
            showToast("登录失败，请重试");
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // It clears the stored user and stops push, then starts LoginInputPhoneActivity with
        // FLAG_ACTIVITY_CLEAR_TASK. The try drops any failure to start it.
        UserManager.getInstance().logout();
        JPushInterface.stopPush(getApplicationContext());
        try {
            Intent intent = new Intent(getApplicationContext(), LoginInputPhoneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(smsContentObserver);
    }

    /**
     * The clickable span runs from the end of login_licence_click to one character before the end
     * of str, which keeps the trailing space outside the link. For example, a 4-character prefix
     * and 6-character link text give an 11-character str and a span of [4, 10).
     */
    private void setLicenceAction() {
        String start = getString(R.string.login_licence_click);
        int startStrLength = start.length();

        String str = start + getString(R.string.login_licence_new) + " ";
        SpannableString sp = new SpannableString(str);

        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_call));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                startActivity(WebViewActivity.getStartIntent(
                        LoginInputAuthcodeActivity.this, getString(R.string.login_licence_title),
                        APIConstant.CUSTOMER_LICENCE));
            }
        }, startStrLength, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mLicenceTextView.setText(sp);
        // A ClickableSpan receives taps only when LinkMovementMethod is set on the TextView.
        mLicenceTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * As a field initializer, the timer exists before onCreate runs, so onCreate can start it.
     * getAuthcode and submittAuthcode restart the same instance.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(TOTAL_MILLI_SECONDS,
            INTERVAL_MILLI_SECONDS) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 45 300 ms left gives 45 seconds, so the colour covers [0, 2); 7 800 ms
            // gives 7, so it covers [0, 1). This relies on the formatted countdown text beginning
            // with the number.
            final long seconds = millisUntilFinished / 1000;
            final int seperatorPosition = seconds >= 10 ? 2 : 1;

            SpannableStringBuilder spannedString = new SpannableStringBuilder(String.format(
                    getString(R.string.login_authcode_countdown), seconds));
            spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.blue_call)), 0, seperatorPosition,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mGetAuthcodeBtn.setText(spannedString);
        }

        @Override
        public void onFinish() {
            // Restores the resend label, colour and enabled state that onCreate and the code
            // requests changed.
            mGetAuthcodeBtn.setText(getString(R.string.login_authcode_again));
            mGetAuthcodeBtn.setTextColor(getResources().getColor(R.color.text_blue));
            mGetAuthcodeBtn.setEnabled(true);
        }

    };


    public void finishActivity() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through mLoginLayout's window token before finish, so it does not
        // outlive the screen.
        imm.hideSoftInputFromWindow(mLoginLayout.getWindowToken(), 0);
        finish();
    }

    public void getUserNickName() {
        new AccountTask().getUserNotes(mActivity, new AsyncTaskListener<NickNameBeanList>() {
            @Override
            public void onSuccess(NickNameBeanList bean) {
                // An empty, null or failed response keeps the stored nicknames. A non-empty list
                // replaces all of them.
                if (bean == null || bean.getItems() == null || bean.getItems().size() == 0) {
                    return;
                }

                DBInstance.getInstance().deleteAllNickName();
                DBInstance.getInstance().addAllNickName(bean.getItems());

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs on both success and failure, so the screen closes whatever the
                // nickname fetch returned.
                finishActivity();
            }
        });

    }

}
