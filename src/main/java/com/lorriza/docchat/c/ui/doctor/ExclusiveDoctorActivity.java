/*
 * Shows a doctor's exclusive-service offer and lets the patient buy it with WeChat or Alipay. The
 * doctor arrives as a serializable intent extra; onCreate fills the views from it, and
 * updateExclusiveDoctorView switches between a price-and-buy state and an already-owned state.
 * Tapping buy shows a payment panel, and choosing a method calls buyExclusiveDoctor, which
 * requests an order from the server and hands it to the chosen payment SDK. Success comes back
 * either through onNewIntent or through mHandler, and both end in onBuyExclusiveDoctorSuccess.
 * That method reloads the doctor and sets the flag that makes back() return the updated doctor to
 * the caller.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.alipay.Result;
import com.lorriza.docchat.c.bean.ExclusiveDoctorOrder;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Order;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.db.Doctor;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.task.DoctorTask;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

public class ExclusiveDoctorActivity extends BaseCommonTopBarActivity {

    @Bind(R.id.avatar) ImageView mAvatarImageView;
    @Bind(R.id.name) TextView mNameTextView;
    @Bind(R.id.num) TextView mNumTextView;
    @Bind(R.id.hospital) TextView mHospitalTextView;
    @Bind(R.id.department) TextView mDepartmentTextView;
    @Bind(R.id.service_details) TextView mServiceDetailsTextView;
    @Bind(R.id.call_120) TextView mCall120TextView;
    @Bind(R.id.service_price) TextView mServicePriceTextView;
    @Bind(R.id.buy) TextView mBuyBtn;
    @Bind(R.id.payment_layout) View mPaymentLayoutView;

    /**
     * This is the intent extra key shared by getStartIntent and onCreate; back() writes its result
     * under the same literal "doctor".
     */
    private static final String KEY_DOCTOR = "doctor";
    /**
     * This flag is set only after a confirmed purchase. back() checks it to decide whether to
     * return RESULT_OK with the refreshed doctor; otherwise the caller gets the default canceled
     * result.
     */
    private boolean isBuyExclusiveDoctor;

    private Doctor mDoctor;
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Receives the Alipay result. mHandler is passed to AlipayUtils.aliPay, and a message whose
     * what is SDK_PAY_FLAG carries the raw result string in obj. Because it is created during
     * field initialisation, it uses the looper of the thread constructing the activity, so it can
     * touch views and show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayUtils.SDK_PAY_FLAG:
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.getResultStatus();
                    // "9000" is the only status treated as success. "8000" shows the pending toast
                    // without granting anything, and any other status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onBuyExclusiveDoctorSuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToast(ExclusiveDoctorActivity.this, R.string.recharge_pendding);
                    } else {
                        ToastUtil.showToast(ExclusiveDoctorActivity.this, R.string.recharge_failed);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static Intent getStartIntent(Context context, Doctor doctor) {
        Intent intent = new Intent(context, ExclusiveDoctorActivity.class);
        intent.putExtra(KEY_DOCTOR, doctor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exclusive_doctor);
        ButterKnife.bind(this);
        mDoctor = (Doctor) getIntent().getSerializableExtra(KEY_DOCTOR);
        // When getSex() equals the literal compared here, the woman placeholder avatar is used.
        // Any other value, including null, falls to the man placeholder, because equals is called
        // on the literal.
        mDisplayImageOptions = ImageLoaderHelper.getInstance()
                .getCircleImageOptions(
                        "女".equals(mDoctor.getSex()) ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man);
        initTopbar();
        initViewData();
        setCall120ClickListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when an intent is delivered to the existing instance. Only an intent whose
        // wxRechargeSuccess extra is true triggers the purchase path; a missing extra defaults to
        // false and is ignored.
        if (intent.getBooleanExtra("wxRechargeSuccess", false)) {
            onBuyExclusiveDoctorSuccess();
        }
    }

    /**
     * This is the shared end of both payment paths. The toast shows at once, and the doctor is
     * reloaded by DocChat number so that isMyExclusiveDoctor and the service dates shown come from
     * the reloaded record.
     */
    private void onBuyExclusiveDoctorSuccess() {
        ToastUtil.showToast(this, R.string.exclusive_doctor_success);
        isBuyExclusiveDoctor = true;
        getDocInfo(mDoctor.getDocChatNum());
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
        ImageLoaderHelper.getInstance().displayImage(
                ImageLoaderHelper.addCDN(this, mDoctor.getAvatar()), mAvatarImageView, mDisplayImageOptions);
        mNameTextView.setText(mDoctor.getRealName());
        mNumTextView.setText(mDoctor.getDocChatNum());
        mHospitalTextView.setText(mDoctor.getHospital());
        // With department "Cardiology" and position "Chief" this gives "Cardiology - Chief". With
        // position empty it gives "Cardiology " with a trailing space. With department empty it
        // gives "" whatever the position is.
        mDepartmentTextView.setText(
                TextUtils.isEmpty(mDoctor.getDepartment()) ? "" :
                mDoctor.getDepartment()
                + (!TextUtils.isEmpty(mDoctor.getDepartment()) && !TextUtils.isEmpty(mDoctor.getPosition()) ? " - " : " ")
                + (TextUtils.isEmpty(mDoctor.getPosition()) ? "" : mDoctor.getPosition()));
        // Each service becomes "* text\n", so ["A","B"] builds "* A\n* B\n", and the substring
        // below drops the last newline to give "* A\n* B". A null or empty list leaves the
        // layout's own text untouched.
        StringBuilder serviceSB = new StringBuilder();
        if (mDoctor.getExclusiveDoctorService() != null) {
            for (String s : mDoctor.getExclusiveDoctorService()) {
                serviceSB.append("* " + s + "\n");
            }
        }
        if (!StringUtil.isNullOrEmpty(serviceSB.toString())) {
            mServiceDetailsTextView
                    .setText(serviceSB.toString().substring(0, serviceSB.toString().length() - 1));
        }
        updateExclusiveDoctorView();
    }

    /**
     * Called from initViewData and after every successful reload. For an owned doctor, name and
     * number turn blue, the price line shows the service period as yyyy.MM.dd-yyyy.MM.dd, and buy
     * becomes a gray, disabled label. Otherwise the text is black, the formatted price shows, and
     * the buy button is blue and enabled. Html.fromHtml lets the string resources carry markup.
     */
    private void updateExclusiveDoctorView() {
        mNameTextView.setTextColor(
                getResources().getColor(mDoctor.isMyExclusiveDoctor() ? R.color.blue : R.color.black));
        mNumTextView.setTextColor(
                getResources().getColor(mDoctor.isMyExclusiveDoctor() ? R.color.blue : R.color.black));
        mServicePriceTextView.setText(Html.fromHtml(mDoctor.isMyExclusiveDoctor() ?
                String.format(
                        getString(R.string.exclusive_doctor_available_time),
                        DateUtils.format(mDoctor.getStartServiceTime(), "yyyy.MM.dd") + "-"
                            + DateUtils.format(mDoctor.getEndServiceTime(), "yyyy.MM.dd")) :
                String.format(getString(R.string.exclusive_doctor_price), mDoctor.getExclusiveDoctorPrice())));
        mBuyBtn.setText(
                mDoctor.isMyExclusiveDoctor() ? R.string.exclusive_doctor_my_doctor : R.string.exclusive_doctor_buy);
        mBuyBtn.setBackgroundColor(
                getResources().getColor(mDoctor.isMyExclusiveDoctor() ? R.color.gray : R.color.blue));
        // Disabling buy is what blocks a second purchase once the doctor is owned, since the click
        // dispatcher does not check ownership.
        mBuyBtn.setEnabled(!mDoctor.isMyExclusiveDoctor());
    }

    /**
     * Only the last six characters of the resource string are clickable, so the string must be at
     * least six long or setSpan throws. A tap opens MainTabActivity with showKeypad set and
     * "00120" passed as docChatNum. LinkMovementMethod is what lets the span receive taps at all.
     */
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
                Intent intent = new Intent(ExclusiveDoctorActivity.this, MainTabActivity.class);
                intent.putExtra("showKeypad", true);
                intent.putExtra("docChatNum", "00120");
                startActivity(intent);
            }
        }, tips.length() - 6, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCall120TextView.setText(sp);
        mCall120TextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This single dispatcher handles all five ids through the binder's listeners. pay_wx and
     * pay_ali hide the panel before starting the order, so the panel is gone while the progress
     * dialog shows.
     */
    @OnClick({R.id.top_left, R.id.buy, R.id.payment_close, R.id.pay_wx, R.id.pay_ali})
    public void setOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.top_left:
                back();
                break;
            case R.id.buy:
                showOrHidePayLayoutView(true);
                break;
            case R.id.payment_close:
                showOrHidePayLayoutView(false);
                break;
            case R.id.pay_wx:
                showOrHidePayLayoutView(false);
                buyExclusiveDoctor(Order.PAY_TYPE_WX);
                break;
            case R.id.pay_ali:
                showOrHidePayLayoutView(false);
                buyExclusiveDoctor(Order.PAY_TYPE_ALI);
                break;
            default:
                break;
        }
    }

    /**
     * The system back key also goes through back(), so the result is set the same way as for the
     * top-left button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * setResult has to run before finish() for the caller to receive the doctor.
     */
    private void back() {
        if (isBuyExclusiveDoctor) {
            Intent intent = new Intent();
            intent.putExtra("doctor", mDoctor);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void showOrHidePayLayoutView(boolean isShow) {
        mPaymentLayoutView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The purchase has two stages: the server order is created first, and only onSuccess hands it
     * to a payment SDK. The dialog shown in onStart is dismissed in onFinish, and the final
     * payment outcome arrives later through onNewIntent or mHandler.
     */
    public void buyExclusiveDoctor(final int payType) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        new AccountTask().buyExclusiveDoctor(this, mDoctor.getId(), payType, new AsyncTaskListener<ExclusiveDoctorOrder>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.order_waiting));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }
            
            @Override
            public void onSuccess(ExclusiveDoctorOrder bean) {
                // pay type 5 is WeChat, anything else goes through Alipay
                if (payType == Order.PAY_TYPE_WX) {
                    // WeChat receives the prepay id, the timestamp as a string, and this
                    // activity's own class name.
                    WXHelper.getInstance().pay(ExclusiveDoctorActivity.this, bean.getPrepayId(),
                            bean.getTimestamp() + "",
                            "com.lorriza.docchat.c.ui.doctor.ExclusiveDoctorActivity");
                } else {
                    // Alipay receives the order id and amount as strings, plus mHandler as the
                    // channel for its result message.
                    AlipayUtils.aliPay(ExclusiveDoctorActivity.this, bean.getOrderId(), bean.getPay() + "",
                            "购买专属医生", "购买专属医生", APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mHandler);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(ExclusiveDoctorActivity.this, bean.getMsg());
            }
            
            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * On success mDoctor is replaced and the view refreshed, so a later back() returns the
     * reloaded record. On failure only a toast shows, and the old mDoctor stays in place while
     * isBuyExclusiveDoctor remains true.
     */
    private void getDocInfo(String docChatNum) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        new DoctorTask().getDoctorInfoByDCN(this, docChatNum, new AsyncTaskListener<Doctor>() {
            @Override
            public void onStart() {
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(Doctor bean) {
                mDoctor = bean;
                updateExclusiveDoctorView();
            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(ExclusiveDoctorActivity.this, bean.getMsg());
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
