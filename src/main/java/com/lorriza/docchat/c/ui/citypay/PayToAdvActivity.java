/*
 * Displays a promotion account that is reloaded on every resume and lets the user recharge it,
 * open or close it, and open related screens. initData fetches a CpsMsg into the shared CpsMsgbean
 * field, and setData renders it; the click handlers and the status dialog read that same field. A
 * recharge runs in a fixed order: the amount dialog, a wallet lookup, a PaymentDialog choice,
 * postOrderService, then postPaymentSucc, which dispatches on mPayType to Alipay, WeChat Pay or a
 * balance refresh. Alipay results come back through mHandler, and balance payments ask for a
 * password first.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.alipay.Result;
import com.lorriza.docchat.c.bean.CpsMsg;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Wallet;
import com.lorriza.docchat.c.common.PwdPayDialogHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.PaymentDialog;

public class PayToAdvActivity extends BaseTopActivity {


    /**
     * These three values are stored in mPayType; postPaymentSucc matches against them with
     * contains, and PAY_TYPE_BALANCE is also sent to the server as the order's pay type.
     */
    public static final String PAY_TYPE_ALI = "ali_pay";

    public static final String PAY_TYPE_WX = "wx_pay";

    public static final String PAY_TYPE_BALANCE = "sys_pay";

    /**
     * Copy of the last loaded total balance, written by setData.
     */
    float money = 0f;


    @Bind(R.id.money)
    TextView mMoneyTv;
    @Bind(R.id.stop)
    TextView mStopTv;
    @Bind(R.id.recharge)
    TextView mRechargeTv;
    @Bind(R.id.less_money)
    TextView mLessMoneyTv;
    @Bind(R.id.cps)
    TextView mCpsTv;
    @Bind(R.id.change_cps)
    TextView mChangeCpsTv;
    @Bind(R.id.cps_layout)
    LinearLayout mCpsLayout;
    @Bind(R.id.push_btn)
    TextView mPushBtn;
    @Bind(R.id.cus_num)
    TextView mCusNumTv;
    @Bind(R.id.add_toast)
    TextView mAddToastTv;
    @Bind(R.id.adv_status_btn)
    TextView mStatusBtn;
    @Bind(R.id.setting_status)
    TextView mSettingStatus;

    /**
     * showRechargeDialog replaces both fields on each call; getWallet reads the amount from
     * messageEt again when the wallet arrives, so the latest dialog's text is what gets paid.
     */
    EditText messageEt;
    Dialog rechargeDialog;
    /**
     * Set when the user picks a method in the PaymentDialog and read by postPaymentSucc; the
     * password-retry path calls postOrderService again without changing it.
     */
    private String mPayType;

    /**
     * Null until the first getMarketingInfo success; changeStatusDialog does nothing while it is
     * null.
     */
    CpsMsg CpsMsgbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_to_adv);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.me_pay_extend);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks UserManager for a refresh only when a user is logged in and has no occupation set.
        if (UserManager.getInstance().getCurrentUser() != null && (!UserManager.getInstance().getCurrentUser().isOccupationSet())) {
            UserManager.getInstance().updateUserInfo();
        }
        // Reloading on each resume refetches the account after the user comes back from any screen
        // this activity opens.
        initData();
    }

    private void initData() {
        new AccountTask().getMarketingInfo(this, new AsyncTaskListener<CpsMsg>() {
            @Override
            public void onSuccess(CpsMsg bean) {
                // The field is assigned even when bean is null, so a null result clears the old
                // data and changeStatusDialog then does nothing, while the views keep their last
                // text because setData is skipped.
                CpsMsgbean = bean;
                if (bean != null) {
                    setData();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                // The server's message is shown before the base listener's own failure handling
                // runs.
                ToastUtil.showToast(PayToAdvActivity.this, bean.getMsg());
                super.onFailure(bean);
            }
        });
    }

    private void setData() {
        // The frozen amount is balance minus remainBalance, clamped at zero: balance 100 with
        // remainBalance 70 shows 30 and the line is visible, while 70 and 70 hide it. The bracket
        // counts claimed coupons as consumedMemberSize minus checkinNum, so 12 and 5 give 7.
        mAddToastTv.setVisibility(CpsMsgbean.getBalance() - CpsMsgbean.getRemainBalance() > 0 ? View.VISIBLE : View.GONE);
        mAddToastTv.setText("冻结金额¥" + NumberUtils.formatForDiscount(CpsMsgbean.getBalance() - CpsMsgbean.getRemainBalance() > 0 ? CpsMsgbean.getBalance() - CpsMsgbean.getRemainBalance() : 0) + "  (" + (CpsMsgbean.getConsumedMemberSize() - CpsMsgbean.getCheckinNum()) + "张券已领)");
        money = CpsMsgbean.getBalance();
        // The large figure is the remaining balance, not the total balance kept in money.
        mMoneyTv.setText("¥" + NumberUtils.formmatMoney(CpsMsgbean.getRemainBalance()));
        // A positive cps is cast to int for display, so 2.8 shows as 2; zero or less shows the
        // initial-setup text. In each branch only the last setText on mCpsTv remains.
        if (CpsMsgbean.getCps() > 0) {
            mChangeCpsTv.setText(getString(R.string.price_change_cps));
            mCpsTv.setText(getString(R.string.price_cps));
            mCpsTv.setText(String.format(getString(R.string.price_cps), (int) CpsMsgbean.getCps()));
        } else {
            mChangeCpsTv.setText(getString(R.string.price_setting_cps));
            mCpsTv.setText(getString(R.string.price_cps));
            mCpsTv.setText(getString(R.string.price_init_cps));
        }
        mCusNumTv.setText("已消费用户:" + CpsMsgbean.getCheckinNum() + "位");
        // A lowestCost above zero is formatted with one fraction digit into the setting text;
        // otherwise the empty-setting text is shown.
        mSettingStatus.setText(CpsMsgbean.getLowestCost() > 0 ? String.format(getString(R.string.coupon_setting_value), NumberUtils.formatOneFractionDigits(CpsMsgbean.getLowestCost())) : getString(R.string.coupon_setting_value_empty));
        // The stop and low-balance notices appear when the total balance is below cps, for example
        // balance 2 with cps 3; equal values hide them.
        if (CpsMsgbean.getBalance() < CpsMsgbean.getCps()) {
            mStopTv.setVisibility(View.VISIBLE);
            mLessMoneyTv.setVisibility(View.VISIBLE);
        } else {
            mStopTv.setVisibility(View.GONE);
            mLessMoneyTv.setVisibility(View.GONE);
        }
        // The selected state mirrors isMarketingClosed, so a closed account shows the button
        // selected.
        mStatusBtn.setSelected(CpsMsgbean.isMarketingClosed());
    }


    @OnClick({R.id.recharge, R.id.change_cps, R.id.push_btn, R.id.adv_status_btn, R.id.coupon_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge:
                showRechargeDialog();
                break;
            case R.id.change_cps:
            case R.id.push_btn:
                // With no logged-in user, these two buttons do nothing.
                User user = UserManager.getInstance().getCurrentUser();
                if (user != null) {
                    if (CpsMsgbean == null) {
                        // An empty CpsMsg lets the checks below run before the first load
                        // finishes; its values are CpsMsg's defaults.
                        CpsMsgbean = new CpsMsg();
                    }
                    // The user is sent to recharge only when the balance is under 1 and no cps is
                    // set: balance 0.5 with cps 0 prompts a recharge, while balance 0.5 with cps 3
                    // opens BiddenActivity with the remaining balance.
                    if (CpsMsgbean.getBalance() < 1 && CpsMsgbean.getCps() <= 0) {
                        showPayDialog();
                    } else {
                        if (CpsMsgbean != null) {
                            startActivity(BiddenActivity.getStartIntent(this, CpsMsgbean.getRemainBalance()));
                        }
                    }
                }
                break;
            case R.id.coupon_setting:
                startActivity(new Intent(mActivity, CouponSettingActivity.class));
                break;
            case R.id.adv_status_btn:
                changeStatusDialog();
                break;
        }
    }

    /**
     * Does nothing until marketing info has loaded; the message resource is chosen from
     * isMarketingClosed.
     */
    private void changeStatusDialog() {
        if (CpsMsgbean == null) {
            return;
        }
        new CustomDialog(mActivity)
                .setMessage(getString(CpsMsgbean.isMarketingClosed() ? R.string.pay_adv_dialog_title_close : R.string.pay_adv_dialog_title_open))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeAdvStatus();
                    }
                })
                .show();
    }

    private void changeAdvStatus() {
        // Sends the opposite of the current closed flag, so each confirmed dialog flips the state
        // once. The button is disabled from onStart to onFinish so no second request starts while
        // one is in flight, and success reloads the data so the button's selected state follows
        // the server.
        new AccountTask().updateAdvStatus(mActivity, !CpsMsgbean.isMarketingClosed(), new AsyncTaskListener<User>() {

            @Override
            public void onStart() {
                super.onStart();
                mStatusBtn.setEnabled(false);
            }

            @Override
            public void onSuccess(User bean) {
                initData();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mStatusBtn.setEnabled(true);
            }
        });
    }


    /**
     * Reached only from the change and push buttons when the balance check fails; its positive
     * button opens the same recharge dialog as the recharge view.
     */
    private void showPayDialog() {
        new CustomDialog(this)
                .setMessage("推广余额不足,请先充值")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.recharge_fast, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showRechargeDialog();
                        dialog.dismiss();
                    }
                })
                .setMessageCenter(true)
                .show();
    }

    private void getWallet() {
        // Fetches the wallet to learn the spendable amount before offering payment methods; on
        // failure the recharge dialog stays open.
        new AccountTask().getWallet(this, UserManager.getInstance().getUserId(), new AsyncTaskListener<Wallet>() {
            @Override
            public void onSuccess(Wallet bean) {
                float amount = bean.getAmount();
                if (rechargeDialog != null) {
                    try {
                        // The amount is parsed again from the dialog's field; if parsing throws,
                        // the catch below leaves the recharge dialog open and no payment dialog
                        // appears.
                        float sum = Float.parseFloat(messageEt.getText().toString());
                        // The amount dialog is closed only after the amount parses, just before
                        // the method chooser opens.
                        rechargeDialog.dismiss();
                        // setBalanceEmpty receives true when the wallet covers the amount, for
                        // example sum 50 against amount 80, and false for sum 100 against the same
                        // amount.
                        PaymentDialog dialog = new PaymentDialog(PayToAdvActivity.this, new PaymentDialog.PaymentClick() {
                            @Override
                            public void payClick(int payWay) {

                                switch (payWay) {
                                    // Alipay and WeChat Pay send an empty password; the order
                                    // response then drives the hand-off in postPaymentSucc.
                                    case PaymentDialog.WX_PAY:
                                        mPayType = PAY_TYPE_WX;
                                        postOrderService(sum, mPayType, "");
                                        break;
                                    case PaymentDialog.ALI_PAY:
                                        mPayType = PAY_TYPE_ALI;
                                        postOrderService(sum, mPayType, "");
                                        break;
                                    case PaymentDialog.BALANCE_PAY:
                                        // Balance pay needs a logged-in user; without a payment
                                        // password the user is sent to set one, and no order is
                                        // placed.
                                        if (UserManager.getInstance().getCurrentUser() != null) {
                                            if (!UserManager.getInstance().getCurrentUser().isHasPayPwd()) {
                                                showSetPwdDialog();
                                            } else {
                                                mPayType = PAY_TYPE_BALANCE;
                                                showPwdDialog(sum);
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void discountClick(boolean isDiscount) {
                            }

                        }).showDiscount(false).setDiscount(false, "")
                                .showBalancePay().setBalanceEmpty(sum <= amount ? true : false, amount + "").NeedNoPay(false);
                        dialog.showDialog();

                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }
        });


    }


    private void showRechargeDialog() {
        // Each call builds a fresh dialog and replaces rechargeDialog and messageEt, which
        // rechargeListener and getWallet read later.
        rechargeDialog = new Dialog(this, R.style.loading_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.recharge_dialog, null);
        rechargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rechargeDialog.setContentView(view);
        // Outside touches do not close it; the cancel button does, and getWallet closes it once
        // the amount parses.
        rechargeDialog.setCanceledOnTouchOutside(false);
        rechargeDialog.getWindow().setGravity(Gravity.CENTER);
        messageEt = (EditText) view.findViewById(R.id.message);
        Button cancelBt = (Button) view.findViewById(R.id.button2);
        Button okBt = (Button) view.findViewById(R.id.button3);
        // Both buttons share rechargeListener, which switches on the button id.
        cancelBt.setOnClickListener(rechargeListener);
        okBt.setOnClickListener(rechargeListener);
        rechargeDialog.show();
    }


    View.OnClickListener rechargeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button2:
                    if (rechargeDialog != null) {
                        rechargeDialog.dismiss();
                    }
                    break;
                case R.id.button3:
                    // An empty field is ignored. Text that will not parse is caught and ignored.
                    if (!TextUtils.isEmpty(messageEt.getText().toString())) {
                        try {
                            float sum = Float.parseFloat(messageEt.getText().toString());
                            // The minimum is 1: an entry of 0.5 shows the minimum-amount toast and
                            // sends no wallet request, while 1 starts getWallet.
                            if (sum >= 1) {
                                getWallet();
                            }
                            if (sum < 1)

                                ToastUtil.showToast(PayToAdvActivity.this, "最低充值金额1元");

                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    };


    void postOrderService(float price, String payType, String pwd) {

        // The order is tagged for the marketing account; pwd is empty for Alipay and WeChat Pay
        // and holds the entered password for balance pay.
        new AccountTask().postOrderService(this, "marketing", price, payType, pwd, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement bean) {
                if (bean != null) {
                    JsonObject jsonObject = bean.getAsJsonObject();
                    if (jsonObject != null) {
                        // Only a response carrying both prepayId and timestamp moves on to
                        // postPaymentSucc; any other successful body produces no visible result.
                        if (jsonObject.has("prepayId") && jsonObject.has("timestamp")) {
                            postPaymentSucc(price, jsonObject.get("prepayId").getAsString(), jsonObject.get("timestamp").getAsLong());
                        }
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // Code 1524 offers a reset-password screen or another password entry for the same
                // price; other failure codes get only the base listener's handling.
                if (bean.getCode() == 1524) {
                    new CustomDialog(PayToAdvActivity.this)
                            .setTitle("支付密码错误,请重试")
                            .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(PayToAdvActivity.this, ResetPasswordActivity.class));
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButtonColor(getResources().getColor(R.color.blue_call))
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showPwdDialog(price);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }


    public void postPaymentSucc(float price, String prepayId, long timestamp) {
        // Dispatch uses mPayType, which must be set before postOrderService is called. The balance
        // branch finishes here by reloading and showing a toast, while Alipay reports back through
        // mHandler and WeChat Pay goes through WXHelper with this class's name.
        if (mPayType.contains(PAY_TYPE_ALI)) {
            // The price is passed as a string built from the float, so 50f becomes "50.0".
            AlipayUtils.aliPay(this, prepayId, price + "", "推广充值", "推广充值", APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mHandler);
        } else if (mPayType.contains(PAY_TYPE_WX)) {
            WXHelper.getInstance().pay(this, prepayId, timestamp + "", PayToAdvActivity.class.getName());
        } else if (mPayType.contains(PAY_TYPE_BALANCE)) {
            initData();
            ToastUtil.showToast(this, "充值成功");

        }
    }

    void showSetPwdDialog() {
        new CustomDialog(this)
                .setTitle("设置支付密码")
                .setTitleSize(19)
                .setMessage("为了保障您的资金安全,首次使用余额支付时,需要先设置支付密码。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(PayToAdvActivity.this, ResetPasswordActivity.class));
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The callback captures this money parameter, which hides the field of the same name.
     */
    private void showPwdDialog(final float money) {
        PwdPayDialogHelper.showPwdDialog(this, getString(R.string.please_write_pwd), money, "推广充值", new PwdPayDialogHelper.PwdInputCallback() {
            @Override
            public void onInputFinish(String password) {
                // Once the password is entered, the order is placed as a balance payment carrying
                // that password.
                postOrderService(money, PAY_TYPE_BALANCE, password);
            }
        });
    }

    /**
     * Receives the Alipay result that AlipayUtils.aliPay posts, and ignores every other message
     * type.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayUtils.SDK_PAY_FLAG: {
                    Result payResult = new Result((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" shows no toast here; "8000", "6001" and any other status each
                    // map to their own toast resource.
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast(R.string.recharge_pendding);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showToast(R.string.recharge_cancel);
                        } else {
                            showToast(R.string.recharge_failed);
                        }
                    }
                    // The flag is cleared only for "6001" and set for every other status, "9000"
                    // included; it is a static field on APIConstant, so its value outlives this
                    // activity.
                    if (TextUtils.equals(resultStatus, "6001")) {
                        APIConstant.needCheckPayStatus = false;
                    } else {
                        APIConstant.needCheckPayStatus = true;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
