/*
 * Collects a red-packet count and a total amount, checks them as the user types, and pays for the
 * packet by WeChat, Alipay or wallet balance. It then returns the new packet id to the caller. The
 * two text setters update redPackets and totalMoney and call judgeMoney, the only code that
 * enables the publish button. Publishing fetches the wallet balance first, then opens a payment
 * dialog; each choice creates the packet on the server and receives a prepayId. getHongBaoId polls
 * the payment status for that id and blocks back navigation while it runs. It is called directly
 * for balance and Alipay, and from onResume when the shared APIConstant.needCheckPayStatus flag is
 * set.
 */
package com.lorriza.docchat.c.ui.redpacket;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.alipay.Result;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Wallet;
import com.lorriza.docchat.c.common.PwdPayDialogHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.PaymentDialog;

import java.text.DecimalFormat;

public class DynamicRedPacketActivity extends BaseTopActivity{
    public static final String RED_PACKET_MONEY = "red_packet_money";
    public static final String RED_PACKET_NUM = "red_packet_num";
    PaymentDialog dialog;
    /**
     * Last amount parsed from the money field, or 0 when the field cannot be parsed. It is sent as
     * the packet total when paying.
     */
    private float totalMoney;
    private boolean canGoBack = true;//查询支付结果时不能返回
    /**
     * Last count parsed from the count field. A zero entry resets it to 0. Text that fails to
     * parse or is longer than five characters leaves it unchanged, so it can lag behind the field.
     */
    private int redPackets;
    @Bind(R.id.et_red_packet_num)
    EditText mRedPacketNum;
    @Bind(R.id.et_red_packet_monet_num)
    EditText mRedPacketMoney;
    @Bind(R.id.tv_total_publish_money)
    TextView mTotalMoney;
    @Bind(R.id.rl_red_packet_less)
    RelativeLayout mRelativeLayoutTip;
    @Bind(R.id.tv_tip_publish_packet)
    TextView mDetailTip;
    @Bind(R.id.tv_publish_money)
    TextView mPublishMoney;
    /**
     * Clears a field's hint while it has focus and restores the prompt string when focus leaves.
     * onCreate attaches it to both input fields.
     */
    View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.et_red_packet_num:
                    if (hasFocus) {
                        mRedPacketNum.setHint("");
                    } else {
                        mRedPacketNum.setHint(R.string.input_red_packet_num);
                    }
                    break;
                case R.id.et_red_packet_monet_num:
                    if (hasFocus) {
                        mRedPacketMoney.setHint("");
                    } else {
                        mRedPacketMoney.setHint(R.string.input_red_packet_money);
                    }
                    break;
            }
        }
    };
    /**
     * Kept in a field because the WeChat outcome is checked later in onResume and the Alipay
     * outcome arrives in mHandler, and both poll with this id.
     */
    private String prepayId;
    private String payStatus;
    public static final String PAYSTATUS_SUCCESS = "paid";//支付成功
    public static final String PAYSTATUS = "payStatus";//支付状态
    public static final String PREPAYID = "prepayId: ";
    public static final String TAG = "TAG";
    public static final String PAY_TYPE_WX = "wx_pay";//微信支付
    public static final String PAY_TYPE_BALANCE = "sys_pay";//零钱支付
    public static final String PAY_TYPE_ALI = "ali_pay";//支付宝

    /**
     * mHandler acts only on messages whose what equals this value.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared flag so onResume does not poll a payment status before this screen has
        // started any payment.
        APIConstant.needCheckPayStatus = false;
        setContentView(R.layout.activity_dynamic_red_packet, R.color.red_packet);
        setMode(MODE_LEFT_TITLE);
        setTopBarBg(R.color.red_packet);
        setTopBaseLineColor(R.color.red_packet);
        setTopLeftBg(R.drawable.back_white);
        setTitleTextColor(R.color.white);
        setTitleText(R.string.dynamic_red_packet);
        setTitleTextColor(getResources().getColor(R.color.white_sec));
        // Publishing stays disabled until judgeMoney accepts both fields.
        mPublishMoney.setEnabled(false);
        mRedPacketNum.setOnFocusChangeListener(listener);
        mRedPacketMoney.setOnFocusChangeListener(listener);
    }

    @Override
    public void clickLeftBtn() {
        // While a status query runs, canGoBack is false, so the top-left button does nothing.
        if(canGoBack) {
            finish();
        }
    }

    /**
     * Zero shows the at-least-one tip, zeroes redPackets and disables publishing. Unparsable
     * non-empty text shows the same tip and returns, leaving the button as it was. Empty text
     * hides the tip and disables publishing. A valid count updates redPackets, and judgeMoney
     * rechecks it against the current totalMoney.
     */
    @OnTextChanged(R.id.et_red_packet_num)
    public void setmRedPacketNum(CharSequence charSequence) {
        try {
            int packetNum = Integer.parseInt(charSequence.toString());
            if (packetNum == 0) {
                showTopDialog(getString(R.string.tip_red_packet_one));
                redPackets = 0;
                mPublishMoney.setEnabled(false);
                return;
            } else {
                hideTopDialog();
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(charSequence.toString())) {
                showTopDialog(getString(R.string.tip_red_packet_one));
                return;
            } else {
                hideTopDialog();
            }
            mPublishMoney.setEnabled(false);
            return;
        }
        // Length is checked on the raw text. For example, "000012" has six characters, so it is
        // rejected even though it parses to 12, and redPackets keeps its old value.
        if (charSequence.length() > 5) {
            showTopDialog(getString(R.string.total_red_packet_num_tip));
        } else {
            hideTopDialog();
            try {
                redPackets = Integer.parseInt(charSequence.toString());
            } catch (Exception e) {
                redPackets = 0;
            }
            try {
                judgeMoney(redPackets, totalMoney);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors the typed amount into mTotalMoney with two decimals, so "12.5" shows "12.50", and
     * shows "0.00" for empty text. An amount above 19999800, or text that does not parse, shows a
     * tip and returns before judgeMoney runs, so the button keeps its previous state.
     */
    @OnTextChanged(R.id.et_red_packet_monet_num)
    public void setmRedPacketMoney(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            mTotalMoney.setText("0.00");
        } else if (!charSequence.toString().startsWith(".")) {
            DecimalFormat df = new DecimalFormat("#0.00");
            try {
                mTotalMoney.setText("" + df.format(Float.parseFloat(charSequence.toString())));
                totalMoney = Float.parseFloat(charSequence.toString());
                if (totalMoney > 19999800f) {
                    showTopDialog(getString(R.string.tip_red_packet_more));
                    return;
                } else {
                    hideTopDialog();
                }
            } catch (Exception e) {
                showTopDialog(getString(R.string.total_red_packet_money_error));
                return;
            }
        } else {
            // Text starting with "." gets a leading "0" and the cursor moves to the end. setText
            // fires this method again with the new text, so ".5" becomes "0.5" and goes through
            // the parsing branch.
            mRedPacketMoney.setText("0" + mRedPacketMoney.getText().toString());
            Editable editable = mRedPacketMoney.getText();
            Selection.setSelection(editable, editable.length());
        }
        // Reads the field again instead of using charSequence, so after the "0" prefix the
        // corrected text is parsed. Empty text gives 0.
        try {
            totalMoney = Float.parseFloat(mRedPacketMoney.getText().toString());
        } catch (Exception e) {
            totalMoney = 0;
        }
        try {
            judgeMoney(redPackets, totalMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @OnClick(R.id.tv_publish_money)
    public void publishMoney() {
        // A tap does not pay directly. It fetches the wallet first so the dialog knows whether the
        // balance covers totalMoney.
        queryBalance();
    }

    /**
     * 查询余额
     */
    private void queryBalance() {
        new AccountTask().getWallet(this, UserManager.getInstance().getUserId(), new AsyncTaskListener<Wallet>() {
            @Override
            public void onSuccess(Wallet bean) {
                // full is true when balance >= totalMoney, for example balance 30 against total
                // 25.5. The balance reaches the dialog as a string.
                float balance = bean.getAmount();
                showPaymentDialog(balance >= totalMoney, "" + balance);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }
        });
    }

    /**
     * 支付方式 选择框
     */
    private void showPaymentDialog(boolean full, String balance) {
        // Hides any dialog from an earlier tap before the reference is replaced, so only one
        // payment dialog is held.
        if (dialog != null) {
            dialog.hideDialog();
        }
        dialog = new PaymentDialog(this, new PaymentDialog.PaymentClick() {
            @Override
            public void payClick(int payType) {
                switch (payType) {
                    case PaymentDialog.WX_PAY:
                        // WeChat route: the server creates the packet without a password and
                        // returns prepayId and timestamp. WXHelper uses them, with this activity's
                        // class name, to start the payment. This screen polls the status in
                        // onResume once APIConstant.needCheckPayStatus is set.
                        new AccountTask().createRedPacket(DynamicRedPacketActivity.this, UserManager.getInstance().getUserId(),
                                PAY_TYPE_WX,
                                null,
                                totalMoney,
                                redPackets,
                                new AsyncTaskListener<JsonElement>() {
                                    @Override
                                    public void onSuccess(JsonElement bean) {
                                        try {
                                            prepayId = bean.getAsJsonObject().get("prepayId").getAsString();
                                            long timestamp = bean.getAsJsonObject().get("timestamp").getAsLong();
                                            WXHelper.getInstance().pay(DynamicRedPacketActivity.this, prepayId, "" + timestamp, DynamicRedPacketActivity.class.getName());
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(FailureBean bean) {
                                        super.onFailure(bean);
                                    }
                                });
                        break;
                    case PaymentDialog.ALI_PAY:
                        // Alipay route: the returned prepayId and the current totalMoney go to
                        // AlipayUtils together with mHandler, which receives the payment outcome.
                        new AccountTask().createRedPacket(DynamicRedPacketActivity.this, UserManager.getInstance().getUserId(),
                                PAY_TYPE_ALI,
                                null,
                                totalMoney,
                                redPackets,
                                new AsyncTaskListener<JsonElement>() {
                                    @Override
                                    public void onSuccess(JsonElement bean) {
                                        try {
                                            prepayId = bean.getAsJsonObject().get("prepayId").getAsString();
                                            AlipayUtils.aliPay(DynamicRedPacketActivity.this,
                                                    prepayId,
                                                    "" + totalMoney,
                                                    "红包",
                                                    "红包",
                                                    APIConstant.ALIPAY_NOTIFY_URL_RECHARGE,
                                                    mHandler);
                                        } catch (Exception e) {
                                        }
                                    }
                                    @Override
                                    public void onFailure(FailureBean bean) {
                                        super.onFailure(bean);
                                    }
                                });
                        break;
                    // Balance route: with no current user nothing happens. A user without a
                    // payment password is asked to set one; otherwise the password dialog opens
                    // with the current amount and count.
                    case 2:
                        if (UserManager.getInstance().getCurrentUser() != null) {
                            if (!UserManager.getInstance().getCurrentUser().isHasPayPwd()) {
                                showSetPwdDialog();
                            } else {
                                showPwdDialog(totalMoney, redPackets);
                            }
                        }
                        break;
                }
            }

            @Override
            public void discountClick(boolean isChecked) {
            }
        }).showBalancePay()
                .setBalanceEmpty(full, balance);
        dialog.showDialog();


    }

    /**
     * 密码输入框
     */
    private void showPwdDialog(final float money, final int packetNum) {

        // After the password is entered, the packet is created with the balance pay type and that
        // password, and success polls its status through getHongBaoId. Any failure shows a dialog
        // offering a password reset, or a retry that reopens this dialog with the current
        // totalMoney and redPackets rather than the captured money and packetNum.
        PwdPayDialogHelper.showPwdDialog(DynamicRedPacketActivity.this, getString(R.string.please_write_pwd), money, "红包付款", new PwdPayDialogHelper.PwdInputCallback() {
            @Override
            public void onInputFinish(String pwd) {
                new AccountTask().createRedPacket(DynamicRedPacketActivity.this, UserManager.getInstance().getUserId(),
                        PAY_TYPE_BALANCE,
                        pwd,
                        money,
                        packetNum,
                        new AsyncTaskListener<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement bean) {
                                try {
                                    prepayId = bean.getAsJsonObject().get("prepayId").getAsString();
                                    getHongBaoId(prepayId);
                                } catch (Exception e) {
                                }
                            }
                            @Override
                            public void onFailure(FailureBean bean) {
                                super.onFailure(bean);
                                new CustomDialog(DynamicRedPacketActivity.this)
                                        .setTitle("支付密码错误,请重试")
                                        .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(DynamicRedPacketActivity.this, ResetPasswordActivity.class));
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButtonColor(getResources().getColor(R.color.blue_call))
                                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                showPwdDialog(totalMoney, redPackets);
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        });
            }
        });
    }

    private void hideTopDialog() {
        mRelativeLayoutTip.setVisibility(View.GONE);
    }

    /**
     * The tip bar is one shared view, so each call replaces whatever tip an earlier check left
     * there.
     */
    private void showTopDialog(String str) {
        mDetailTip.setText(str);
        mRelativeLayoutTip.setVisibility(View.VISIBLE);
    }

    /**
     * If either field is empty, publishing is disabled without a tip. Otherwise the per-packet
     * amount must lie within bounds. 100*total/count below 1 fails: 0.05 over 10 packets gives
     * 0.5. total/count above 200 fails: 500 over 2 gives 250. 10 over 5 passes and enables the
     * button. The parameters shadow the fields of the same names.
     */
    public void judgeMoney(float redPackets, float totalMoney) throws Exception {
        if (TextUtils.isEmpty(mRedPacketNum.getText()) || TextUtils.isEmpty(mRedPacketMoney.getText())) {
            mPublishMoney.setEnabled(false);
            mRelativeLayoutTip.setVisibility(View.GONE);
        } else if (100.0F * totalMoney / redPackets < 1.0F) {
            mDetailTip.setText(R.string.tip_red_packet_less);
            mRelativeLayoutTip.setVisibility(View.VISIBLE);
            mPublishMoney.setEnabled(false);
        } else if (totalMoney / redPackets > 200.0F) {
            mDetailTip.setText(R.string.tip_red_packet_more);
            mRelativeLayoutTip.setVisibility(View.VISIBLE);
            mPublishMoney.setEnabled(false);
        } else {
            mRelativeLayoutTip.setVisibility(View.GONE);
            mPublishMoney.setEnabled(true);
        }
    }

    /**
     * 未设置支付密码时提示先设置
     */

    void showSetPwdDialog() {
        new CustomDialog(this)
                .setTitle("设置支付密码")
                .setTitleSize(19)
                .setMessage("为了保障您的资金安全,首次使用余额支付时,需要先设置支付密码。")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(DynamicRedPacketActivity.this, ResetPasswordActivity.class));
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("NIRVANA11", "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("NIRVANA11", "onResume---" + APIConstant.needCheckPayStatus);
        // The shared flag is cleared after the query starts, so each time it is set produces one
        // check, using the prepayId of the last order.
        if (APIConstant.needCheckPayStatus) {
            getHongBaoId(prepayId);
            APIConstant.needCheckPayStatus = false;
        }
    }

    private String hongbaoId;

    /**
     * 返回发起按钮页面需要传递的参数
     */
    private void backToMessage() {
        // The result intent carries count, amount and packet id back to the calling activity, then
        // this screen closes.
        Intent backIntent = new Intent(this, MessageActivity.class);
        backIntent.putExtra(RED_PACKET_NUM, redPackets);
        backIntent.putExtra(RED_PACKET_MONEY, totalMoney);
        backIntent.putExtra("hongbaoId", hongbaoId);
        setResult(RESULT_OK, backIntent);
        finish();
    }

    /**
     * 支付后根据prepayId得到红包id
     */
    private void getHongBaoId(final String prepayId) {
        // onStart locks back navigation and the button, and onFinish re-enables the button. Only
        // onSuccess restores canGoBack, so after a failure back stays blocked, and the
        // non-cancelable dialog's only action repeats the same query. A paid status returns the
        // result, any other status shows a failure toast, and a malformed response is ignored.
        new AccountTask().getHongBaoId(this, prepayId, "hongbao", new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                super.onStart();
                canGoBack = false;
                mPublishMoney.setEnabled(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                canGoBack = true;
                try {
                    hongbaoId = bean.getAsJsonObject().get("hongbaoId").getAsString();
                    payStatus = bean.getAsJsonObject().get("payStatus").getAsString();
                    if (!TextUtils.isEmpty(payStatus) && payStatus.equals(PAYSTATUS_SUCCESS)) {
                        showToast(getString(R.string.recharge_success));
                        backToMessage();
                    } else {
                        showToast(getString(R.string.recharge_failed));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                new CustomDialog(DynamicRedPacketActivity.this)
                        .setTitle("支付状态查询失败")
                        .setCancelable(false)
                        .setMessage("支付状态查询失败，请确保网络连接正常，并重新查询")
                        .setMessageSize(19)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("点击重新查询", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getHongBaoId(prepayId);
                            }
                        }).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mPublishMoney.setEnabled(true);
            }
        });
    }

    /**
     * Handles the Alipay outcome. Only a success status leads to polling the server, and the
     * server's payStatus then decides whether the result is returned to the caller.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Result result = new Result((String) msg.obj);
                    String rs = result.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(rs, "9000")) {
                        getHongBaoId(prepayId);
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
                        if (TextUtils.equals(rs, "8000")) {
                            showToast(R.string.recharge_pendding);
                        } else {
                            showToast(R.string.recharge_failed);
                        }
                    }
                    break;
                }

            }
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!canGoBack) {
                    return true;
                } else {
                    return super.onKeyUp(keyCode, event);
                }
            default:
                return super.onKeyUp(keyCode, event);
        }
    }
}
