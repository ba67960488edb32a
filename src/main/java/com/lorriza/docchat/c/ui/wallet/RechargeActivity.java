/*
 * Loads recharge amounts from the server into a grid and charges the tapped amount through WeChat
 * Pay or Alipay, finishing with RESULT_OK when a payment succeeds. onCreate sets up the tip link,
 * the grid and the loading helper in that order, then requests the options. getRecharge fills
 * mlist, the same list the adapter reads. A grid tap stores the choice in currentIndex and
 * mRechargeMoney and opens PaymentDialog, whose choice starts wxRecharge or AlipayUtils.aliPay.
 * Alipay results come back through mHandler, and WeChat success arrives as an intent carrying
 * wxRechargeSuccess.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.alipay.Result;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.RechargeDetail;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.PaymentDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class RechargeActivity extends BaseTopActivity {
    /**
     * These three fields are filled by RechargeActivity$$ViewBinder and set back to null by its
     * unbind.
     */
    @Bind(R.id.recharge_tips)
    TextView mTipsTextView;
    @Bind(R.id.grid_view)
    GridView mGridView;
    @Bind(R.id.recharge_layout)
    LinearLayout mRechargeLayout;

    /**
     * RechargeAdapter holds this same instance, so getRecharge refills it in place instead of
     * replacing it.
     */
    private List<RechargeDetail> mlist = new ArrayList<RechargeDetail>();
    private LoadingHelper mLoadingHelper;
    private RechargeAdapter mAdapter;
    /**
     * Position in mlist of the highlighted option, -1 until the first grid tap.
     */
    private int currentIndex = -1;

    /**
     * Price of the last tapped option, read from getPricePay rather than the getPriceDis the grid
     * shows, and passed to whichever payment the dialog starts.
     */
    private float mRechargeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.recharge_title);

        // initView creates mAdapter and initLoadingHelper creates mLoadingHelper, and both must
        // exist before getRecharge's callbacks use them.
        set00120ClickListener();
        initView();
        initLoadingHelper();
        getRecharge();

    }

    private void initLoadingHelper() {
        // The retry action shows the loading view again and repeats the same request.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getRecharge();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(RechargeActivity.this), mGridView);

    }

    private void initView() {
        mAdapter = new RechargeAdapter(RechargeActivity.this, mlist);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clearing the previous flag first keeps at most one item marked, because the
                // adapter colours every cell from isSelected.
                if (currentIndex != -1) {
                    mlist.get(currentIndex).setIsSelected(false);
                }
                mlist.get(position).setIsSelected(true);
                currentIndex = position;
                mAdapter.notifyDataSetChanged();

                // The amount is captured before the dialog opens, so the payment uses the price of
                // this tap even if the list changes later.
                mRechargeMoney = mlist.get(position).getPricePay();
                showPaymentPupwindow();
            }
        });
    }



    private void showPaymentPupwindow() {
        PaymentDialog dialog = new PaymentDialog(RechargeActivity.this, new PaymentDialog.PaymentClick() {
            @Override
            public void payClick(int payType) {
                switch (payType) {
                    case PaymentDialog.WX_PAY://WX
                        // Both payment branches remove the highlight before paying but keep
                        // currentIndex, so the next tap still clears the right item.
                        if (currentIndex != -1) {
                            mlist.get(currentIndex).setIsSelected(false);
                            mAdapter.notifyDataSetChanged();
                        }
                        wxRecharge(mRechargeMoney);
                        break;
                    case PaymentDialog.ALI_PAY://ALI
                        if (currentIndex != -1) {
                            mlist.get(currentIndex).setIsSelected(false);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The amount is sent as the float's string form, so 50.0f becomes "50.0".
                        // The order number comes from getOutTradeNo, and the result is delivered
                        // to mHandler, which only reacts to SDK_PAY_FLAG.
                        AlipayUtils.aliPay(RechargeActivity.this,  getOutTradeNo(UserManager.getInstance().getUserId()), "" + mRechargeMoney,
                                "24热线充值", "充值",
                                APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mHandler);
                        break;
                }
            }

            @Override
            public void discountClick(boolean isChecked) {

            }
        });
        dialog.showDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {//微信充值成功时候结束Activity
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("wxRechargeSuccess", false)) {
            setResult(RESULT_OK);
            finish();
        }
    }


    private void set00120ClickListener() {
        // The clickable span covers the last 11 characters of recharge_tips, so the string must
        // end with the link text. A string shorter than 11 characters gives a negative start and
        // setSpan throws.
        String tips = getString(R.string.recharge_tips);
        SpannableString sp = new SpannableString(tips);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn bold in text_blue without the underline ClickableSpan would
                // otherwise add.
                ds.setColor(getResources().getColor(R.color.text_blue));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Starts MainTabActivity in a new task and clears the existing one, which closes
                // this screen too. The formatted number goes under the docChatNum key.
                Intent intent = new Intent(RechargeActivity.this, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("docChatNum", StringUtil.formatNum("800555010"));
                startActivity(intent);
            }

        }, tips.length() - 11, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipsTextView.setText(sp);
        mTipsTextView.setMovementMethod(LinkMovementMethod.getInstance());//该方法设置才能点击
    }

    @OnClick(R.id.top_left)
    public void setOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.top_left://返回键
                finish();
                break;
            default:
                break;
        }
    }


    public void wxRecharge(float money) {
        // The dialog is only shown in onStart and is dismissed in onFinish if it is still showing,
        // so it cannot be left open.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        new AccountTask().wxRecharge(RechargeActivity.this, UserManager.getInstance().getUserId(),
                money, new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        progressDialog.setMessage(getString(R.string.recharge_wx_waiting));
                        progressDialog.show();
                        progressDialog.setCanceledOnTouchOutside(false);
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        // The response must be an object with prepayId and timestamp. If either
                        // key is missing, get returns null and the chained call throws.
                        String prepayId = bean.getAsJsonObject().get("prepayId").getAsString();
                        long timestamp = bean.getAsJsonObject().get("timestamp").getAsLong();
                        // This callback only starts the WeChat payment. The screen closes later
                        // through onNewIntent, and the class name handed to WXHelper is the only
                        // link to it here.
                        WXHelper.getInstance().pay(RechargeActivity.this, prepayId, timestamp + "",
                                "com.lorriza.docchat.c.ui.wallet.RechargeActivity");
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        ToastUtil.showToast(RechargeActivity.this, bean.getMsg());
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
     * Reacts only to SDK_PAY_FLAG messages. Status "9000" sets RESULT_OK and finishes, "8000"
     * shows the pending toast and keeps the screen open, and any other status shows the failure
     * toast.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case AlipayUtils.SDK_PAY_FLAG: {

                    Result resultObject = new Result((String) msg.obj);

                    String resultCode = resultObject.getResultStatus();

                    if (TextUtils.equals(resultCode, "9000")) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (TextUtils.equals(resultCode, "8000")) {
                        ToastUtil.showToast(RechargeActivity.this, R.string.recharge_pendding);
                    } else {
                        ToastUtil.showToast(RechargeActivity.this, R.string.recharge_failed);
                    }
                    break;
                }
                default:
                    break;
            }

        }

    };

    /**
     * Returns yyyyMMddHHmmss-userId-NNN with a three-digit suffix from 100 to 999. nextInt(999)
     * gives 0..998, % 900 maps that to 0..899, and +100 shifts it, so a draw of 950 becomes 50 and
     * then 150.
     */
    public static String getOutTradeNo(String userId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + "-" + userId + "-" + (r.nextInt(999) % (999 - 100 + 1) + 100);
        return key;
    }

    public void getRecharge() {
        new AccountTask().getRecharge(RechargeActivity.this, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data) {
                // Clearing first means earlier options are dropped on every successful response,
                // even one that carries no data.
                mlist.clear();
                // A null response and a missing data array are treated like an empty list: the
                // retry view shows recharge_null.
                if (data != null && null != data.getAsJsonObject().getAsJsonArray("data"))  {
                    JsonArray array = data.getAsJsonObject().getAsJsonArray("data");
                    Gson gson = new Gson();
                    mlist.addAll((List<RechargeDetail>) gson.fromJson(array, new TypeToken<List<RechargeDetail>>() {
                    }.getType()));
                    if (mlist.size() == 0) {
                        mLoadingHelper.showRetryView(mActivity, getString(R.string.recharge_null),R.drawable.recent_non);
                    } else {
                        mLoadingHelper.showContentView();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mLoadingHelper.showRetryView(mActivity, getString(R.string.recharge_null),R.drawable.recent_non);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // The retry view with the error code appears only when nothing is loaded yet.
                // Otherwise the earlier options stay visible and usable.
                if (mlist.size() == 0) {
                    mLoadingHelper.showRetryView(RechargeActivity.this, bean.getCode());
                }
            }

        });
    }
}
