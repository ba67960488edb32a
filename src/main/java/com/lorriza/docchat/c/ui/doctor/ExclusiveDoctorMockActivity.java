/*
 * Shows a doctor's profile, exclusive-doctor service list and interest count, and lets the user
 * register interest in that doctor. The Doctor arrives as a serializable intent extra built by
 * getStartIntent, and onCreate fills the views from it. A tap on the interested button sends the
 * request through AccountTask; its success callback raises the local count, marks the doctor as
 * interested and redraws the button as disabled. The isInterestedExclusiveDoctor flag records a
 * success during this visit, and back() then returns the changed Doctor to the caller as a
 * RESULT_OK result. A clickable span at the end of the call-120 text opens MainTabActivity with
 * keypad and number extras.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.db.Doctor;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

public class ExclusiveDoctorMockActivity extends BaseCommonTopBarActivity {

    @Bind(R.id.avatar)
    ImageView mAvatarImageView;
    @Bind(R.id.name)
    TextView mNameTextView;
    @Bind(R.id.num)
    TextView mNumTextView;
    @Bind(R.id.hospital)
    TextView mHospitalTextView;
    @Bind(R.id.department)
    TextView mDepartmentTextView;
    @Bind(R.id.service_details)
    TextView mServiceDetailsTextView;
    @Bind(R.id.call_120)
    TextView mCall120TextView;
    @Bind(R.id.interested_num)
    TextView mInterestedNumTextView;
    @Bind(R.id.interested)
    TextView mInterestedBtn;

    /**
     * Set once in onCreate and changed in place by onInterestedExclusiveDoctorSuccess; this same
     * object is put into the result by back().
     */
    private Doctor mDoctor;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * True only after a successful interest request in this activity instance; back() sets a
     * result only when it is true.
     */
    private boolean isInterestedExclusiveDoctor;

    public static Intent getStartIntent(Context context, Doctor doctor) {
        Intent intent = new Intent(context, ExclusiveDoctorMockActivity.class);
        intent.putExtra("doctor", doctor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exclusive_doctor_mock);
        ButterKnife.bind(this);
        // The extra must be present, because the avatar choice and every view setter below read
        // mDoctor without a null check.
        mDoctor = (Doctor) getIntent().getSerializableExtra("doctor");
        // A sex equal to the literal picks the woman placeholder; anything else, including null,
        // picks the man placeholder, since the call is made on the literal.
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions("女".equals(mDoctor.getSex())
                ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man);
        initTopbar();
        // Runs after bind and after mDoctor is set, because it reads both.
        initViewData();
        setCall120ClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initTopbar() {
        mTopTitleTextView.setText(R.string.exclusive_doctor_title);
    }

    private void initViewData() {
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, mDoctor.getAvatar()),
                mAvatarImageView, mDisplayImageOptions);
        mNameTextView.setText(mDoctor.getRealName());
        mNumTextView.setText(mDoctor.getDocChatNum());
        mHospitalTextView.setText(mDoctor.getHospital());
        // Example: department "Cardiology" and position "Chief" give "Cardiology - Chief"; an
        // empty position gives "Cardiology " with a trailing space; an empty department gives ""
        // whatever the position.
        mDepartmentTextView.setText(TextUtils.isEmpty(mDoctor.getDepartment()) ? "": (mDoctor.getDepartment()
                + (!TextUtils.isEmpty(mDoctor.getDepartment()) && !TextUtils.isEmpty(mDoctor.getPosition()) ? " - " : " ")
                + (TextUtils.isEmpty(mDoctor.getPosition()) ? "" : mDoctor.getPosition())));
        StringBuilder serviceSB = new StringBuilder();
        // A null service list leaves the builder empty, so the details view keeps whatever text
        // the layout gave it.
        if (mDoctor.getExclusiveDoctorService() != null)
        for (String s : mDoctor.getExclusiveDoctorService()) {
            serviceSB.append("* " + s + "\n");
        }
        if (!StringUtil.isNullOrEmpty(serviceSB.toString()))  {
            // Drops the final newline: services ["A", "B"] build "* A\n* B\n", and the text shown
            // is "* A\n* B".
            mServiceDetailsTextView.setText(serviceSB.toString().substring(0, serviceSB.toString().length() - 1));
        }
        updateExclusiveDoctorView();
    }

    private void updateExclusiveDoctorView() {
        // The formatted string is parsed as HTML, so markup in the string resource can style the
        // count.
        mInterestedNumTextView.setText(Html.fromHtml(String.format(getString(R.string.exclusive_doctor_interested_num),
                mDoctor.getInterestedExclusiveNumber())));
        mInterestedBtn.setBackgroundColor(getResources().getColor(mDoctor.isInterestedExclusiveDoctor() ? R.color.gray
                : R.color.blue));
        // Disabling stops a second request once the doctor is marked interested; the gray
        // background shows the same state.
        mInterestedBtn.setEnabled(!mDoctor.isInterestedExclusiveDoctor());
    }

    private void setCall120ClickListener() {
        String tips = getString(R.string.exclusive_doctor_call_120);
        SpannableString sp = new SpannableString(tips);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_blue));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Hands MainTabActivity the showKeypad flag and a preset docChatNum as extras.
                Intent intent = new Intent(ExclusiveDoctorMockActivity.this, MainTabActivity.class);
                intent.putExtra("showKeypad", true);
                intent.putExtra("docChatNum", "00120");
                startActivity(intent);
            }
        }, tips.length() - 6, tips.length(), 33);
        mCall120TextView.setText(sp);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text
        // would only be restyled.
        mCall120TextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.top_left, R.id.interested})
    public void setOnClickListener(View view){
        // Both bound ids arrive here from the click listeners; any other id is ignored.
        switch (view.getId()){
            case R.id.top_left:
                back();
                break;
            case R.id.interested:
                interestedExclusiveDoctor();
                break;
        }
    }

    private void onInterestedExclusiveDoctorSuccess() {
        new CustomDialog(this).setMessage(getString(R.string.exclusive_doctor_interested_success))
                .setPositiveButton(R.string.ok, null).show();
        // Local state is updated before the redraw so updateExclusiveDoctorView reads the new
        // values: a count of 5 shows as 6 and the button turns gray and disabled.
        isInterestedExclusiveDoctor = true;
        mDoctor.setInterestedExclusiveDoctor(true);
        mDoctor.setInterestedExclusiveNumber(mDoctor.getInterestedExclusiveNumber() + 1);
        updateExclusiveDoctorView();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; back() finishes the activity itself after setting any
        // result.
        back();
    }

    private void back() {
        if (isInterestedExclusiveDoctor) {
            // The result uses the same "doctor" key as the start intent, so the caller can read
            // the updated flag and count.
            Intent intent = new Intent();
            intent.putExtra("doctor", mDoctor);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public void interestedExclusiveDoctor() {
        // Shown in onStart with outside taps disabled and dismissed in onFinish if still showing.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        new AccountTask().interestedExclusiveDoctor(this, mDoctor.getId(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                onInterestedExclusiveDoctorSuccess();
            }

            @Override
            public void onFailure(FailureBean bean) {
                // Only the message is shown; no local state changes, so the button stays enabled
                // for another try.
                ToastUtil.showToast(ExclusiveDoctorMockActivity.this, bean.getMsg());
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }
}
