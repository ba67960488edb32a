/*
 * Runs the reset-password screen: the user enters a number, requests a verification code, types
 * the code and a new password, and then submits. Each text-change handler stores its trimmed field
 * and checks again whether all three values are present, and that check gates the submit button.
 * The code button is gated by the number's length and by the countdown state kept in type. An SMS
 * content observer registered in onCreate fills the code field and is unregistered in onDestroy. A
 * successful code request starts a 60-second CountDownTimer that locks the code button.
 */
package com.lorriza.docchat.c.ui.account;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.PictureAuthcode;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.observer.SmsContentObserver;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.MD5Utils;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseTopActivity {

    @Bind(R.id.et_input_num) EditText mInputNum;
    @Bind(R.id.et_forget_pwd_code) EditText mInputCode;
    @Bind(R.id.et_input_new_pwd) EditText mInputNewPwd;
    @Bind(R.id.tv_get_new_password) TextView mGetNewPwd;
    @Bind(R.id.tv_get_code) TextView mGetCode;
    @Bind(R.id.tv_change_look) TextView mLookPwd;
    @Bind(R.id.tv_get_code_tipe) TextView mSendCodeTip;
    private SmsContentObserver smsContentObserver;

    private String mNum;
    private String mPwd;
    /**
     * true means the next call to setSeePassword reveals the password.
     */
    private boolean mCanLookPwd = true;
    private String mCode;
    /**
     * Holds the last style applied by setAuthcodeType: 1 is disabled, 2 is counting down and 3 is
     * clickable. It stays 0 until the first number change.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_forget_activity);
        setMode(MODE_LEFT_TITLE);
        setTitleText("忘记密码");

        mGetNewPwd.setEnabled(false);
        mGetCode.setEnabled(false);

        // 监听短信，自动填入验证码
        smsContentObserver = new SmsContentObserver(ForgetPasswordActivity.this,
                new Handler(), mInputCode);
        // The true flag also reports changes under child URIs of the SMS provider. onDestroy must
        // unregister this same observer instance.
        getContentResolver().registerContentObserver(Uri.parse(
                "content://sms/"), true, smsContentObserver);

    }

    @OnTextChanged(value = R.id.et_input_num, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void inputNum(CharSequence s){
        mNum = s.toString().trim();
        // length > 10 means at least 11 characters after trimming: 11 digits enable the code
        // button, while 10 do not.
        if (!TextUtils.isEmpty(mNum) && mNum.length() > 10) {
            mGetCode.setEnabled(true);

            // 正在倒计时时，不修改按钮样式
            if (type != 2) {
                setAuthcodeType(3);
            }
        } else {
            // 正在倒计时时，不修改按钮样式
            if (type != 2) {
                setAuthcodeType(1);
            }
            mGetCode.setEnabled(false);
        }

        // Submit needs all three values. Each handler repeats this check because it sees only its
        // own field change, and the other two come from their last stored values.
        if (TextUtils.isEmpty(mNum) ||
                TextUtils.isEmpty(mPwd) || TextUtils.isEmpty(mCode)) {
            mGetNewPwd.setEnabled(false);
        } else {
            mGetNewPwd.setEnabled(true);
        }
    }


    @OnTextChanged(value = R.id.et_input_new_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void inputPassword(CharSequence s){
        mPwd = s.toString().trim();
        // Setting the filtered text re-enters this handler through the text watcher, and that
        // second pass stores the filtered value in mPwd and finds nothing left to strip, so it
        // stops. For example, "ab中c" becomes "abc" and the cursor moves to the end.
        String filterString = stringFilter(mPwd);
        if (!mPwd.equals(filterString)) {
            mInputNewPwd.setText(filterString);
            mInputNewPwd.setSelection(filterString.length());
        }

        if (TextUtils.isEmpty(mNum) ||
                TextUtils.isEmpty(mPwd) || TextUtils.isEmpty(mCode)) {
            mGetNewPwd.setEnabled(false);
        } else {
            mGetNewPwd.setEnabled(true);
        }
    }

    /**
     * 字符过滤器，过滤中文
     * @param str
     * @return filter
     */
    public static String stringFilter(String str) {
        // Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5. Every match
        // is removed, and the result is trimmed again because a removal can leave spaces at the
        // ends.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @OnTextChanged(R.id.et_forget_pwd_code)
    public void inputCode(CharSequence s) {
        mCode = s.toString().trim();
        if (TextUtils.isEmpty(mNum) ||
                TextUtils.isEmpty(mPwd) || TextUtils.isEmpty(mCode)) {
            mGetNewPwd.setEnabled(false);
        } else {
            mGetNewPwd.setEnabled(true);
        }
    }

    @OnClick({R.id.tv_change_look, R.id.tv_get_code, R.id.tv_get_new_password})
    public void setOnClick(View v){
        switch (v.getId()){
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(mNum)) {
                    showToast("请输入号码");
                    break;
                }

                // A number starting with 1 must pass the mobile check, and one starting with 0
                // must pass the landline check. Any other first digit skips both checks and goes
                // straight to the request.
                if (mNum.startsWith("1") && !StringUtil.isMobile(mNum)) {
                    showToast(R.string.tips_phone_format_wrong);
                    break;
                }

                if (mNum.startsWith("0") && !StringUtil.isTelephone(mNum,false)) {
                    showToast(R.string.tips_telephone_format_wrong);
                    break;
                }

                // The flag is true for numbers starting with 1, and it picks both the tip text and
                // how the number is shown.
                setTipsTextColor(mNum.startsWith("1"));
                toGetCode();
                break;
            case R.id.tv_change_look:
                setSeePassword();
                break;
            case R.id.tv_get_new_password:
                toGetNewPassword();
                break;
            default:
                break;
        }
    }

    private void setTipsTextColor(boolean mIsTelephone) {
        // 接收验证码的号码显示为蓝色
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(getString(mIsTelephone ? R.string
                .login_sendcode_tips : R.string.login_send_phone_code_tips),
                mIsTelephone ? mNum : StringUtil.addSeparator(mNum)));
        // The blue span uses fixed character offsets for each format, so it covers the number only
        // while the formatted tip keeps the number at those positions.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_call)),
                mIsTelephone ? 2 : 7, mIsTelephone ? 13 : 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSendCodeTip.setText(ssb);
    }

    /**
     * 获取验证码
     *
     */
    private void toGetCode() {
        // On success, focus moves to the code field and the countdown starts. On failure, the
        // server message is shown and the button state is left as it was.
        new AccountTask().getAuthCode(this, mNum, true, new AsyncTaskListener<PictureAuthcode>() {
            @Override
            public void onSuccess(PictureAuthcode bean) {
                mInputCode.requestFocus();
                mCountDownTimer.start();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }
        });
    }

    private void toGetNewPassword() {
        // Only the MD5 hash of the trimmed, filtered password is sent.
        new AccountTask().getNewPwdByCode(this, mNum, mCode, MD5Utils.md5(mPwd),
                new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                super.onStart();
                // Keeping submit disabled while the request runs blocks a second submission, and
                // onFinish enables it again whatever the outcome.
                mGetNewPwd.setEnabled(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                showToast("设置成功");
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mGetNewPwd.setEnabled(true);
            }
        });

    }
    private void setSeePassword() {
        // 切换密码可见状态的图标
        Drawable drawable = getResources().getDrawable(mCanLookPwd ? R.drawable.can_see_pwd :
                R.drawable.not_see_pwd);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (mCanLookPwd) {
            mLookPwd.setCompoundDrawables(null,null,drawable, null);
            mInputNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mLookPwd.setCompoundDrawables(null,null,drawable, null);
            mInputNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        mInputNewPwd.setSelection(mInputNewPwd.getText().toString().length());
        mCanLookPwd = !mCanLookPwd;
    }
    // 倒计时
    private CountDownTimer mCountDownTimer=new CountDownTimer(1000*60,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The timer runs 60 s with 1 s ticks, and integer division floors the remaining time,
            // so 59999 ms shows as 59.
            long l = millisUntilFinished / 1000;
            SpannableStringBuilder ssb=new SpannableStringBuilder(String.format(getString(R.string
                    .login_authcode_only),l));
            mGetCode.setText(ssb);
            // Each tick disables the button again and sets type 2, which makes inputNum leave the
            // button style alone until the countdown ends.
            mGetCode.setEnabled(false);
            // 显示灰色样式
            setAuthcodeType(2);
        }

        @Override
        public void onFinish() {
            mGetCode.setText(getString(R.string.login_get_authcode));
            mGetCode.setEnabled(true);
            // This check reads the raw, untrimmed field text. Setting any new type here ends the
            // countdown state, so inputNum styles the button again.
            if (mInputNum.getText().toString().length() < 11) {
                //显示灰色不可点击
                setAuthcodeType(1);
            } else {
                mGetCode.setEnabled(true);
                // 显示可点击
                setAuthcodeType(3);
            }
        }
    };

    private void checkNum() {
        if (mNum.startsWith("1") && !StringUtil.isMobile(mNum)) {
            showToast(R.string.tips_phone_format_wrong);
        } else if (mNum.startsWith("0") && !StringUtil.isTelephone(mNum,false)) {
            showToast(R.string.tips_telephone_format_wrong);
        }
    }

    /**
     * 设置验证码的类型
     * @param type 1: 灰色不可点击
     *             2: 倒计时中
     *             3：可点击
     */
    private void setAuthcodeType(int type){
        // Storing type first lets inputNum tell whether a countdown is running. A value other than
        // 1, 2 or 3 still updates type but keeps the current style.
        this.type = type;
        switch (type){
            case 1:
                mGetCode.setBackgroundResource(R.drawable.shape_getauthcode_gray_bg_unenable);
                mGetCode.setTextColor(getResources().getColor(R.color.notify_color));
                break;
            case 2:
                mGetCode.setBackgroundResource(R.drawable.shape_getauthcode_gray_bg);
                mGetCode.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                mGetCode.setBackgroundResource(R.drawable.shape_getauthcode_gray_bg_enable);
                mGetCode.setTextColor(getResources().getColor(R.color.apply_auth_black_color));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the observer from onCreate stops SMS changes from reaching this finished
        // activity.
        getContentResolver().unregisterContentObserver(smsContentObserver);
    }
}
