/*
 * Lets a signed-in user change the login password by typing the old and new passwords. The
 * text-change handlers strip CJK ideographs from each field and keep the submit button enabled
 * only while both trimmed values are longer than 5 characters. Submitting sends the MD5 hash of
 * both values; success closes the screen and failure shows the server's message. Each field has an
 * eye toggle that switches it between visible and masked input.
 */
package com.lorriza.docchat.c.ui.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.MD5Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseTopActivity {

    @Bind(R.id.et_old_pwd_change)
    EditText mOldPwd;   // 旧密码
    @Bind(R.id.et_new_pwd_change)
    EditText mNewPwd;   // 新密码
    @Bind(R.id.tv_old_change_look)
    TextView mLookOld;  // 密码是否可看的图标，旧密码
    @Bind(R.id.tv_new_change_look)
    TextView mLookNew;  // 密码是否可看的图标，新密码
    @Bind(R.id.tv_change_pwd_ok)
    TextView mSubmit;
    private String mOldPassword;        // 旧密码，输入框中获得
    private String mNewPassword;        // 新密码，输入框中获得
    /**
     * A true value means the next tap reveals the password; each toggle call flips it. This one is
     * for the old password.
     */
    private boolean mCanSeeOld = true;  // 旧密码是否可看
    /**
     * Same meaning as `mCanSeeOld`, for the new password field.
     */
    private boolean mCanSeeNew = true;  // 新密码是否可看

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.change_login_password);

        // Submit starts disabled because both fields are empty; only the text-change handlers
        // enable it.
        mSubmit.setEnabled(false);
    }

    @OnClick({R.id.tv_old_change_look, R.id.tv_new_change_look, R.id.tv_change_pwd_ok})
    public void setOnClick(View v){
        switch (v.getId()){
            case R.id.tv_old_change_look:
                setSeeOldPassword();
                break;
            case R.id.tv_new_change_look:
                setSeeNewPassword();
                break;
            case R.id.tv_change_pwd_ok:
                changePassword();
                break;
        }

    }

    @OnTextChanged(value = R.id.et_old_pwd_change,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void inputOldPassword(CharSequence text) {
        // When the filter changes the text, `setText` runs this handler again with the filtered
        // text. `mOldPassword` therefore ends up holding the cleaned value, and the cursor is
        // moved to the end.
        mOldPassword = text.toString().trim();
        String pwd = stringFilter(mOldPassword);
        if(!mOldPassword.equals(pwd)){
            mOldPwd.setText(pwd);
            mOldPwd.setSelection(pwd.length());
        }
        // Both fields need at least 6 characters after trimming. `mNewPassword` is null until its
        // field is first edited, and `isEmpty` treats that as empty. For example, old "abc123"
        // with new "12345" keeps submit disabled.
        if(!TextUtils.isEmpty(mOldPassword) && mOldPassword.length()>5 && !TextUtils.isEmpty(mNewPassword) && mNewPassword.length()>5){
            mSubmit.setEnabled(true);
        }else{
            mSubmit.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.et_new_pwd_change,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void inputNewPassword(CharSequence text) {
        // Mirrors `inputOldPassword` for the new field, including the re-entrant `setText` call
        // when the text is filtered.
        mNewPassword = text.toString().trim();
        String pwd = stringFilter(mNewPassword);
        if(!mNewPassword.equals(pwd)){
            mNewPwd.setText(pwd);
            mNewPwd.setSelection(pwd.length());
        }
        if(!TextUtils.isEmpty(mOldPassword) && mOldPassword.length()>5 && !TextUtils.isEmpty(mNewPassword) && mNewPassword.length()>5){
            mSubmit.setEnabled(true);
        }else{
            mSubmit.setEnabled(false);
        }
    }

    /**
     * 过滤汉字
     */
    public static String stringFilter(String str){
        // Removes every character from U+4E00 to U+9FA5 and then trims. For example, "ab中c "
        // becomes "abc".
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return  m.replaceAll("").trim();
    }

    /**
     * 提交新密码，修改登陆密码
     */
    private void changePassword() {
        // Only MD5 hashes of the two passwords are sent. The button is enabled only after both
        // handlers have set these fields, so neither value is null here.
        new AccountTask().setOrChange(this, MD5Utils.md5(mOldPassword), MD5Utils.md5(mNewPassword),
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        showToast("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        showToast(bean.getMsg());
                    }
                }
        );
    }

    /**
     * 设置旧密码是否可看
     */
    private void setSeeOldPassword() {
        // The icon is picked before the flag flips. While `mCanSeeOld` is true, the field switches
        // to visible text with the can_see_pwd icon; otherwise it returns to masked input with
        // not_see_pwd.
        Drawable on_look = getResources().getDrawable(mCanSeeOld ? R.drawable.can_see_pwd : R.drawable.not_see_pwd);
        on_look.setBounds(0, 0, on_look.getMinimumWidth(), on_look.getMinimumHeight());
        if (mCanSeeOld) {
            mLookOld.setCompoundDrawables(null, null, on_look, null);
            mOldPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mLookOld.setCompoundDrawables(null, null, on_look, null);
            mOldPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back at the end after the input type changes.
        mOldPwd.setSelection(mOldPwd.getText().toString().length());
        mCanSeeOld = !mCanSeeOld;
    }

    /**
     * 设置新密码是否可看
     */
    private void setSeeNewPassword() {
        // Same toggle as `setSeeOldPassword`, driven by `mCanSeeNew` for the new password field
        // and its icon.
        Drawable on_look = getResources().getDrawable(mCanSeeNew ? R.drawable.can_see_pwd : R.drawable.not_see_pwd);
        on_look.setBounds(0, 0, on_look.getMinimumWidth(), on_look.getMinimumHeight());
        if (mCanSeeNew) {
            mLookNew.setCompoundDrawables(null, null, on_look, null);
            mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mLookNew.setCompoundDrawables(null, null, on_look, null);
            mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        mNewPwd.setSelection(mNewPwd.getText().toString().length());
        mCanSeeNew = !mCanSeeNew;
    }
}
