/*
 * Lets the user request a cash withdrawal to a bank card or to Alipay. The balance and the allowed
 * minimum and maximum come from the launching intent. onCreate styles the views, selects the bank
 * tab and refills fields saved by an earlier successful withdrawal. Submit runs validate, which
 * also stores the parsed amount in mWithdrawAmount. It then either asks the user to set a payment
 * password or opens the password dialog. The entered password is MD5-hashed into a Withdraw
 * request and sent through AccountTask. On success the details are saved, a RefreshEvent is posted
 * and the success screen replaces this one. On a wrong password PayFail offers a retry, which runs
 * validate again first.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Withdraw;
import com.lorriza.docchat.c.common.PwdPayDialogHelper;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.RefreshEvent;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.c.utils.HiderUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.voip.utils.MD5;

import org.greenrobot.eventbus.EventBus;

public class WithdrawPageActivity extends BaseTopActivity {

    public static final int TOTAL_MILLI_SECONDS = 60000;
    public static final int INTERVAL_MILLI_SECONDS = 1000;

    /**
     * Placeholders only; onCreate overwrites both from the intent before any check reads them.
     */
    private float withdrawalsMin = 0f;
    private float withdrawalsMax = 0f;

    @Bind(R.id.radio_bank)
    RadioButton mBankRadioBtn;
    @Bind(R.id.radio_alipay)
    RadioButton mAlipayRadioBtn;
    @Bind(R.id.withdraw_radio_group)
    RadioGroup mWithDrawRadioGroup;

    @Bind(R.id.bank_card)
    EditText mBankCardEditText;

    @Bind(R.id.hide_bank_card)
    TextView mHideBankCardTextView;

    @Bind(R.id.hide_area)
    LinearLayout mHideCardLayout;
    @Bind(R.id.name)
    TextView mNameTextView;
    @Bind(R.id.area)
    EditText mAreaEditText;
    @Bind(R.id.bank)
    EditText mBankEditText;
    @Bind(R.id.sub_bank)
    EditText mSubBankEditText;
    @Bind(R.id.bank_card_area)
    LinearLayout mBankAreaLayout;
    @Bind(R.id.alipay)
    EditText mAliPayEditText;
    @Bind(R.id.alipay_comfirm)
    EditText mAliPayComfirmEditText;
    @Bind(R.id.alipay_area)
    LinearLayout mAlipayAreaLayout;
    @Bind(R.id.amount)
    EditText mAmountEditText;
    @Bind(R.id.submit)
    TextView mSubmitBtn;

    @Bind(R.id.sid)
    TextView mSidEditText;

    @Bind(R.id.bottom_tv)
    TextView mBottomTv;


    /**
     * Balance passed in as the "amount" extra; validate rejects any amount above it before the
     * min/max range is checked.
     */
    private float mAvaliableAmount;
    /**
     * Written only by validate and read by showPwdDialog and getWithdrawData, so validate must
     * succeed before either uses it.
     */
    private float mWithdrawAmount;

    /**
     * The extra keys must match the ones onCreate reads; a mismatch silently falls back to the
     * defaults there.
     */
    public static Intent getStartIntent(Context context, float amount,float withdrawalsMin,float withdrawalsMax) {
        Intent intent = new Intent(context, WithdrawPageActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("withdrawalsMin", withdrawalsMin);
        intent.putExtra("withdrawalsMax", withdrawalsMax);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw);

        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.withdraw_withdraw);

        // The defaults of 0 and 20000 apply only when an extra is absent, for example when the
        // activity is started without getStartIntent.
        withdrawalsMin = getIntent().getFloatExtra("withdrawalsMin", 0f);
        withdrawalsMax = getIntent().getFloatExtra("withdrawalsMax", 20000f);//最大提现金额

        mAvaliableAmount = getIntent().getFloatExtra("amount", 0);

        // This order matters: setupViewAction registers the RadioGroup listener, and
        // initViewData's performClick relies on it to show the bank area and hide the Alipay area.
        // Swapped, both areas would keep their layout visibility.
        setupViewAction();
        initViewData();

        // The floats are concatenated as they are, so a min of 100 and max of 20000 show as
        // "100.0-20000.0", unlike the whole numbers in validate's range toast.
        mBottomTv.setText("注: 每日可提现1次，每次提现金额" + withdrawalsMin + "-" + withdrawalsMax + "元之间");
        mNameTextView.setText(UserManager.getInstance().getRealName());
        mSidEditText.setText(UserManager.getInstance().getSid());
    }

    private void initViewData() {
        // Clicking the bank radio checks it, which fires the group listener and makes bank mode
        // the starting state.
        mBankRadioBtn.performClick();

        // The hint shows the balance formatted by NumberUtils.format, inserted into the
        // withdraw_amount_hint format string.
        mAmountEditText.setHint(String.format(getString(R.string.withdraw_amount_hint), NumberUtils.format(mAvaliableAmount)));

        setupWithdrawData();
    }

    private void setupViewAction() {
        mAlipayRadioBtn.setBackgroundResource(R.drawable.selector_blue_right);
        mAlipayRadioBtn.setTextColor(getResources().getColorStateList(R.color.selector_white_blue));

        mBankRadioBtn.setBackgroundResource(R.drawable.selector_blue_left);
        mBankRadioBtn.setTextColor(getResources().getColorStateList(R.color.selector_white_blue));

        // 5dp on every side, converted to pixels for the current screen density.
        mAlipayRadioBtn.setPadding(getPixelByDIP(5), getPixelByDIP(5), getPixelByDIP(5), getPixelByDIP(5));
        mBankRadioBtn.setPadding(getPixelByDIP(5), getPixelByDIP(5), getPixelByDIP(5), getPixelByDIP(5));

        mSubmitBtn.setBackgroundResource(R.drawable.selector_blue_r);
        mSubmitBtn.setPadding(getPixelByDIP(8), getPixelByDIP(8), getPixelByDIP(8), getPixelByDIP(8));

        mWithDrawRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, such as -1 when the group is cleared, leaves both areas as they
                // were.
                switch (checkedId) {
                    case R.id.radio_bank:
                        mBankAreaLayout.setVisibility(View.VISIBLE);
                        mAlipayAreaLayout.setVisibility(View.GONE);
                        break;
                    case R.id.radio_alipay:
                        mBankAreaLayout.setVisibility(View.GONE);
                        mAlipayAreaLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @OnClick({R.id.submit, R.id.cancel})
    public void onClick(View v) {
        // Submit does nothing when no user is logged in. A failed validate has already shown its
        // own toast. Without a payment password the user is sent to set one instead of entering
        // it.
        switch (v.getId()) {
            case R.id.submit:
                if (UserManager.getInstance().getCurrentUser() != null) {
                    if (validate()) {
                        if (!UserManager.getInstance().getCurrentUser().isHasPayPwd()) {
                            showSetPwdDialog();
                        } else {
                            showPwdDialog(mWithdrawAmount);
                        }
                    }
                }
                break;
            case R.id.cancel:
                // Hides the masked saved-card row and empties the card field, so the user types a
                // new number instead of reusing the saved one.
                mHideCardLayout.setVisibility(View.GONE);
                mBankCardEditText.requestFocus();
                mBankCardEditText.setText(null);
                break;
        }

    }

    /**
     * The positive button opens ResetPasswordActivity while this screen stays open, so the user
     * returns and submits again.
     */
    public void showSetPwdDialog() {
        new CustomDialog(this)
                .setTitle("设置支付密码")
                .setTitleSize(19)
                .setMessage("为了保障您的资金安全,首次提现时,需要先设置支付密码")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(WithdrawPageActivity.this, ResetPasswordActivity.class));
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The callback passes the raw password on; it is hashed later in getWithdrawData.
     */
    private void showPwdDialog(final float money) {
        PwdPayDialogHelper.showPwdDialog(this,getString(R.string.please_write_pwd), money, null,
                new PwdPayDialogHelper.PwdInputCallback() {
                    @Override
                    public void onInputFinish(String pwd) {
                        showPayPwdDialog(pwd);
                    }
                });
    }

    /**
     * Both buttons dismiss the dialog after acting. Retry runs validate again so mWithdrawAmount
     * reflects any edits made since the last attempt.
     */
    public void PayFail() {
        new CustomDialog(this)
                .setTitle("支付密码错误,请重试")
                .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(WithdrawPageActivity.this, ResetPasswordActivity.class));
                        dialog.dismiss();

                    }
                }).setNegativeButtonColor(getResources().getColor(R.color.blue_call))
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (validate()){
                            showPwdDialog(mWithdrawAmount);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Checks run in order and the first failure shows a toast and returns false. The order is:
     * required fields for the current mode, the amount field, Alipay confirmation, parsing,
     * balance and range. Example with balance 500, min 100 and max 20000: 600 fails the balance
     * check, 50 fails the range check, and 200 passes.
     */
    private boolean validate() {
        boolean isThereEmptyEditText;

        if (isWithdrawToBank()) {
            isThereEmptyEditText = TextUtils.isEmpty(mBankCardEditText.getText().toString().trim())
                    || TextUtils.isEmpty(mAreaEditText.getText().toString().trim())
                    || TextUtils.isEmpty(mBankEditText.getText().toString().trim())
                    || TextUtils.isEmpty(mSubBankEditText.getText().toString().trim());
        } else {
            isThereEmptyEditText = TextUtils.isEmpty(mAliPayEditText.getText().toString().trim())
                    || TextUtils.isEmpty(mAliPayComfirmEditText.getText().toString().trim());
        }

        // The amount field is required in both modes, so it is checked alongside the mode-specific
        // fields.
        if (isThereEmptyEditText
                | TextUtils.isEmpty(mAmountEditText.getText().toString().trim())) {
            ToastUtil.showToast(mActivity, R.string.withdraw_complite);
            return false;
        } else {
            // In Alipay mode both entries must match exactly after trimming; bank mode has no
            // confirmation field.
            if (!isWithdrawToBank()) {
                boolean isTheSameAccount = mAliPayEditText.getText().toString().trim().
                        equals(mAliPayComfirmEditText.getText().toString().trim());
                if (!isTheSameAccount) {
                    ToastUtil.showToast(mActivity, R.string.withdraw_account_not_same);
                    return false;
                }
            }

            try {
                // Text that is not a number, such as "abc", ends here with withdraw_amount_error
                // and leaves mWithdrawAmount unchanged.
                mWithdrawAmount = Float.parseFloat(mAmountEditText.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtil.showToast(mActivity, R.string.withdraw_amount_error);
                return false;
            }

            if (mWithdrawAmount > mAvaliableAmount) {
                ToastUtil.showToast(mActivity, R.string.withdraw_amount_too_much);
                return false;
            }
            if (mWithdrawAmount < withdrawalsMin || mWithdrawAmount > withdrawalsMax) {
                // The int casts drop any fraction, so a min of 99.5 appears as 99 in the message.
                ToastUtil.showToast(mActivity, "提现金额需在" + (int) withdrawalsMin + "-" + (int) withdrawalsMax + "元之间");
                return false;
            }
        }
        return true;
    }

    /**
     * Only the chosen mode's destination fields are filled. The account holder name comes from
     * UserManager's real name, not from the name view. Cash is the amount validate stored, and the
     * password is sent only as its MD5.
     */
    private Withdraw getWithdrawData(String pwd) {
        Withdraw withdraw = new Withdraw();
        if (isWithdrawToBank()) {
            withdraw.setBankCard(mBankCardEditText.getText().toString().trim());
            withdraw.setBankCardName(UserManager.getInstance().getRealName());
            withdraw.setArea(mAreaEditText.getText().toString().trim());
            withdraw.setBankName(mBankEditText.getText().toString().trim());
            withdraw.setSubBankName(mSubBankEditText.getText().toString().trim());
        } else {
            withdraw.setAlipayNum(mAliPayEditText.getText().toString().trim());
            withdraw.setAlipayName(UserManager.getInstance().getRealName());
        }
        withdraw.setSid(UserManager.getInstance().getSid());
        withdraw.setCash(mWithdrawAmount);
        withdraw.setPayPwd(MD5.getStringMD5(pwd));
        withdraw.setUserId(UserManager.getInstance().getUserId());
        return withdraw;
    }

    /**
     * Anything other than the bank radio, including no selection at all, counts as Alipay mode.
     */
    private boolean isWithdrawToBank() {
        return mWithDrawRadioGroup.getCheckedRadioButtonId() == R.id.radio_bank;
    }


    /**
     * Builds the request from the current field values and submits it straight away, without
     * opening any dialog of its own.
     */
    private void showPayPwdDialog(String pwd) {
        applyWithdraw(getWithdrawData(pwd));
    }

    /**
     * Nothing is sent when no user is logged in. Submit is disabled in onStart and enabled again
     * in onFinish, which stops a second request from being started while one is pending.
     */
    private void applyWithdraw(final Withdraw withdraw) {
        if (UserManager.getInstance().getCurrentUser() != null) {
            AccountTask task = new AccountTask();
            task.applyWithdraw(this, UserManager.getInstance().getCurrentUser().getId(), withdraw, new AsyncTaskListener<JsonElement>() {
                @Override
                public void onStart() {
                    mSubmitBtn.setEnabled(false);
                }

                @Override
                public void onSuccess(JsonElement bean) {
                    // Saved before finish so that the next time this screen opens,
                    // setupWithdrawData can refill the fields.
                    saveMsg();
                    // A RefreshEvent with type 3 and the refresh flag set is posted on the default
                    // EventBus for any subscribers.
                    RefreshEvent refreshEvent = new RefreshEvent();
                    refreshEvent.setType(3);
                    refreshEvent.setRefresh(true);
                    EventBus.getDefault().post(refreshEvent);
                    // The success screen receives the same Withdraw object that was sent, and
                    // finish removes this screen from the back stack.
                    startActivity(WithdrawSuccessActivity.getStartIntent(WithdrawPageActivity.this, withdraw));
                    finish();
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                    // 1524: wrong payment password, offer retry or reset
                    if (bean.getCode() == 1524) {
                        PayFail();
                    } else {
                        // Any other failure code shows the message text from the FailureBean.
                        ToastUtil.showToast(mActivity, bean.getMsg());
                    }
                }

                @Override
                public void onFinish() {
                    mSubmitBtn.setEnabled(true);
                }
            });

        }
    }

    /**
     * Bank and Alipay values are saved regardless of the mode used, so whatever was typed in the
     * other mode is kept too; the name is not saved.
     */
    private void saveMsg() {
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        manager.setBankCard(mBankCardEditText.getText().toString().trim());
        manager.setBankArea(mAreaEditText.getText().toString().trim());
        manager.setSubBankName(mSubBankEditText.getText().toString().trim());
        manager.setWithdrawAlipay(mAliPayEditText.getText().toString().trim());
        manager.setBankName(mBankEditText.getText().toString().trim());
    }

    private void setupWithdrawData() {
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();

        // Discard a saved card number that is too short to be valid
        if (manager.getBankCard() != null && manager.getBankCard().length() < 10) {
            manager.setBankCard("");
        }

        mBankCardEditText.setText(manager.getBankCard());

        // The masked row shows HiderUtils' form of the saved number; cancel hides it and clears
        // the field.
        if (!TextUtils.isEmpty(manager.getBankCard())) {
            mHideCardLayout.setVisibility(View.VISIBLE);
            mHideBankCardTextView.setText(HiderUtils.formatBankCard(manager.getBankCard()));
        }

        mAreaEditText.setText(manager.getBankArea());
        mBankEditText.setText(manager.getBankName());
        mSubBankEditText.setText(manager.getSubBankName());
        mAliPayEditText.setText(manager.getWithdrawAlipay());
        // The confirmation field gets the same saved account, so a restored Alipay account passes
        // the match check in validate without retyping.
        mAliPayComfirmEditText.setText(manager.getWithdrawAlipay());
    }

}
