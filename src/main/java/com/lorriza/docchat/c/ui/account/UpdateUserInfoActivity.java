/*
 * Form for completing the user's profile: name, gender, an optional channel code and a new
 * password, prefilled from the extras that getStartIntent puts in. Submit checks the fields in
 * order, then calls AccountTask.initUserInfo with an MD5 of the password while a progress dialog
 * is shown. On success it updates the current user in UserManager, marks that user as having a
 * password and opens RecommendAttentionActivity. Gender is picked in a bottom dialog and the
 * password can be shown or hidden with a toggle. mGender and mNewPassword are set by the dialog
 * and the text watcher, and read when the user submits.
 */
package com.lorriza.docchat.c.ui.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.MD5Utils;
import com.lorriza.docchat.c.utils.ToastUtil;

public class UpdateUserInfoActivity extends BaseTopActivity {

    @Bind(R.id.name)
    EditText mNameEditText;
    @Bind(R.id.channel_code)
    EditText mChannelCodeEditText;
    @Bind(R.id.channel_code_layout)
    View mChannelLayout;
    @Bind(R.id.update_layout)
    LinearLayout mUpdateLayout;
    @Bind(R.id.gender)
    TextView mGenderTv;
    @Bind(R.id.add_channel)
    TextView mAddChanel;
    @Bind(R.id.et_input_pwd)
    EditText mInputPassword;
    @Bind(R.id.tv_input_look)
    TextView mLookPwd;
    /**
     * A new dialog replaces this one on every changeGender call.
     */
    private Dialog changeGenderDialog;
    private String mName;
    private String mGender;
    /**
     * Channel code from the intent; when it is non-empty the code field is locked and no code is
     * sent on submit.
     */
    private String mChannelCode;
    private String mNewPassword;
    /**
     * Starts false; it records which state the next toggle applies, not the field's current look.
     */
    private boolean mCanSeePwd;
    private View mGenderSelView;

    /**
     * The keys "name", "gender" and "channelCode" must match the ones onCreate reads.
     */
    public static Intent getStartIntent(Context context, String name, String gender, String channelCode) {
        Intent intent = new Intent(context, UpdateUserInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("gender", gender);
        intent.putExtra("channelCode", channelCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_userinfo);
        mName = getIntent().getStringExtra("name");
        mGender = getIntent().getStringExtra("gender");
        mChannelCode = getIntent().getStringExtra("channelCode");
        initView();
        mNameEditText.setText(mName);
        // Puts the cursor after the prefilled name.
        mNameEditText.setSelection(mNameEditText.length());
        mGenderTv.setText(mGender);
        mChannelCodeEditText.setText(mChannelCode);
        // The channel field is editable only when no code came in; for example, an incoming code
        // "ABC" disables both the field and its layout, and modifyName then sends "".
        mChannelCodeEditText.setEnabled(TextUtils.isEmpty(mChannelCode));
        mChannelLayout.setEnabled(TextUtils.isEmpty(mChannelCode));
    }

    private void initView() {
        // MODE_LEFT_TITLE is used only when a name came with the intent; otherwise MODE_TITLE is
        // used.
        if (TextUtils.isEmpty(mName)) {
            setMode(MODE_TITLE);
        } else {
            setMode(MODE_LEFT_TITLE);
        }
        setTitleText(R.string.modify_name_title);
    }

    @OnClick({R.id.submit,R.id.sex_layout,R.id.tv_input_look,R.id.add_channel})
    public void setOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.submit:
                modifyName();
                break;
            case R.id.sex_layout:
                changeGender();
                break;
            case R.id.tv_input_look:
                lookPassword();
                break;
            case R.id.add_channel:
                // Reveals the channel-code input in place of the add button; nothing in this class
                // hides it again.
                mAddChanel.setVisibility(View.GONE);
                mChannelLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Inflates a fresh bottom sheet on each call. The cancel button falls through the switch, so
     * mGender stays the same while the label is rewritten and the dialog closes.
     */
    public void changeGender() {
        changeGenderDialog = new Dialog(mActivity, R.style.loading_dialog);
        changeGenderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGenderSelView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_gendersel, null);
        changeGenderDialog.setContentView(mGenderSelView);
        changeGenderDialog.setCanceledOnTouchOutside(true);
        android.view.WindowManager.LayoutParams p = changeGenderDialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值

        // Setting the window to the full screen width in pixels, together with bottom gravity,
        // makes the dialog span the bottom edge of the display.
        p.width = mActivity.getResources().getDisplayMetrics().widthPixels;

        changeGenderDialog.getWindow().setAttributes(p); // 设置生效
        changeGenderDialog.getWindow().setGravity(Gravity.BOTTOM); // 设置显示在底部

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.man:
                        // The stored gender is the literal label text, and modifyName sends that
                        // same string.
                        mGender = "男";
                        break;
                    case R.id.woman:
                        mGender = "女";
                        break;
                }
                mGenderTv.setText(mGender);
                changeGenderDialog.dismiss();
            }
        };
        mGenderSelView.findViewById(R.id.cancel).setOnClickListener(listener);
        mGenderSelView.findViewById(R.id.man).setOnClickListener(listener);
        mGenderSelView.findViewById(R.id.woman).setOnClickListener(listener);
        changeGenderDialog.show();
    }

    @Override
    public void clickLeftBtn() {
        super.clickLeftBtn();
        // The top-left button goes through onBackPressed, so it also runs finishActivity and hides
        // the keyboard.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    @OnTextChanged(value = R.id.et_input_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNewPassword(CharSequence s) {
        // The text is trimmed, so surrounding spaces don't count: " abc12 " keeps 5 characters and
        // fails the 6-character check.
        mNewPassword = s.toString().trim();
    }

    /**
     * Checks all fields, not only the name, and shows the first failure in this order: empty name,
     * no gender, empty password, password shorter than 6 characters.
     */
    private void modifyName() {
        String name = mNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.modify_name_hint);
        } else if (TextUtils.isEmpty(mGender)) {
            ToastUtil.showToast(this, R.string.modify_sex_hint);
        }else if(TextUtils.isEmpty(mNewPassword)){
            showToast("密码不能为空");
        } else if(mNewPassword.length()<6){
            showToast("密码至少为6位");
        }else {
            // A channel code is sent only when none came with the intent; otherwise an empty
            // string goes.
            modifyNameTask(name, mGender, TextUtils.isEmpty(mChannelCode) ? mChannelCodeEditText.getText().toString().trim() : "",mNewPassword);
        }
    }


    private void modifyNameTask(String name, String gender, String channelCode,String password) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The password is run through MD5Utils.md5 before it reaches the task, so the task gets
        // the hash rather than the typed text.
        new AccountTask().initUserInfo(this, name, gender,MD5Utils.md5(password), channelCode, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.modify_name_waiting));
                progressDialog.show();
                // The progress dialog can't be dismissed by touching outside it while the request
                // runs.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(User bean) {
                // A null user skips the UserManager update, but the flow still goes on to the next
                // screen.
                if(bean != null) {
                    UserManager.getInstance().updateUserInfo(bean);
                }
                if(UserManager.getInstance().getCurrentUser() != null){
                    UserManager.getInstance().getCurrentUser().setHasPwd(true);
                }
                startActivity(new Intent(mActivity, RecommendAttentionActivity.class));
               finishActivity();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(UpdateUserInfoActivity.this, bean.getMsg());
            }

            @Override
            public void onFinish() {
                // Dismissing throws IllegalArgumentException when the dialog's window is no longer
                // attached, for example after the activity has ended; that case is ignored.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException ignore) {

                }
            }
        });
    }


    public void finishActivity() {
        // The keyboard is hidden through mUpdateLayout's window token before finishing, so it does
        // not stay up over the next screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mUpdateLayout.getWindowToken(), 0);
        finish();
    }

    public void lookPassword() {
        // Trace: with mCanSeePwd false, the not_see_pwd icon and a hidden password type are set
        // and the flag becomes true; the next tap sets can_see_pwd with visible text and the flag
        // becomes false again.
        Drawable drawable =
                getResources().getDrawable(mCanSeePwd ? R.drawable.can_see_pwd : R.drawable.not_see_pwd);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        if (mCanSeePwd) {
            mLookPwd.setCompoundDrawables(null, null, drawable, null);
            mInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mLookPwd.setCompoundDrawables(null, null, drawable, null);
            mInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type resets the cursor, so it is moved back to the end of the text.
        mInputPassword.setSelection(mInputPassword.getText().toString().length());
        mCanSeePwd = !mCanSeePwd;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MyApplication.exitActivity();
                b = true;
                break;
            default:
                b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
