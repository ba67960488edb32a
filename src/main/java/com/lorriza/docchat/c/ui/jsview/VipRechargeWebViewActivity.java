/*
 * Hosts a recharge web page in a BridgeWebView and runs the native payment flow that the page
 * starts. The page calls "selectPayment" with JSON. The activity stores those values and shows a
 * PaymentDialog. The chosen method goes to the presenter through postPayment, and the presenter
 * answers through postPaymentSucc or postPaymentFail. A successful order either opens an external
 * payment flow or checks status at once. The status check runs through the page's
 * "checkPaymentStatus" handler and then closes the activity. onResume, isCheckWXPay and
 * APIConstant.needCheckPayStatus together decide whether that check runs after returning from an
 * external payment screen.
 */
package com.lorriza.docchat.c.ui.jsview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.JsonObject;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.alipay.Result;
import com.lorriza.docchat.c.bean.CertificationBean;
import com.lorriza.docchat.c.bean.EMChatUserBean;
import com.lorriza.docchat.c.bean.MemberInfo;
import com.lorriza.docchat.c.common.PwdPayDialogHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.c.ui.wallet.VipWalletActivity;
import com.lorriza.docchat.c.utils.NetworkUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.PaymentDialog;
import com.lorriza.docchat.c.view.SlowlyProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the presenter's IpayWebView callbacks, so the presenter reaches the web view through
 * getWebView and reports results through postPaymentSucc, postPaymentFail and finishWebActivity.
 */
@SuppressLint("JavascriptInterface")
public class VipRechargeWebViewActivity extends BaseTopActivity implements
        VipRechargeWebViewPresenter.IpayWebView {

    /**
     * The PaymentDialog currently shown. It is hidden before a new one replaces it, so repeated
     * "selectPayment" calls leave one dialog on screen.
     */
    PaymentDialog dialog;
    /**
     * full is true when balance covers price and is passed to setBalanceEmpty. canGoBack comes
     * from the "cangoback" extra; when true, back closes the page without asking it.
     */
    boolean full, canGoBack;
    /**
     * Becomes true only in onPageFinished with no recorded error. OnBackFun asks the page before
     * closing only while this is true.
     */
    boolean loadSucc = false;
    /**
     * price and balance are copied from the "selectPayment" JSON. They start at 0 and keep their
     * last value when a later call omits the key.
     */
    private float price;
    private float balance;
    private String type;
    private String tradeDetail;
    private String tradeName;
    private String serviceValue;
    /**
     * Set to "wx_pay", "ali_pay" or "sys_pay" in payClick. It is sent with the payment request and
     * again with the status check.
     */
    private String mPayType;
    private String memberInviteCode;
    public static final int SUCCESS_CODE = 0;
    /**
     * The prepayId returned by the presenter on success, sent back to the page in checkStatus.
     */
    private String prepayId;
    /**
     * Set in postPaymentSucc and cleared by checkStatus or onResume, so onResume runs at most one
     * status check per successful order.
     */
    private boolean isCheckWXPay;

    @Bind(R.id.progress_tv)
    TextView mProgressTv;
    @Bind(R.id.refresh_btn)
    LinearLayout mRefreshBtn;
    @Bind(R.id.web_layout)
    RelativeLayout mWebLayout;
    @Bind(R.id.web_view)
    BridgeWebView mWebView;
    ProgressDialog mProgressDialog;

    private SlowlyProgressBar slowlyProgressBar;

    //是否隐藏右上角按钮
    private boolean hideRight = false;
    /**
     * Used both as the Intent extra key and as the JSON key read by the "hideRightBtn" handler.
     */
    private static final String HIDE_RIGHT = "hideRight";
    /**
     * Key in the page's reply to "goBack"; only an explicit false keeps the activity open.
     */
    private static final String ISCLOSE = "isClose";


    /**
     * Base builder; extras not set here read as false in handleIntent, and the url extra is what
     * setViewData loads.
     */
    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, VipRechargeWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    public static Intent getStartIntent(Context context, String url, boolean hideRight) {
        Intent intent = getStartIntent(context, url);
        intent.putExtra(HIDE_RIGHT, hideRight);
        return intent;
    }

    /**
     * Builds from the one-argument builder and adds both flags itself, so "cangoback" reaches
     * handleIntent alongside hideRight.
     */
    public static Intent getStartIntent(Context context, String url, boolean hideRight, boolean canGoback) {
        Intent intent = getStartIntent(context, url);
        intent.putExtra(HIDE_RIGHT, hideRight);
        intent.putExtra("cangoback", canGoback);
        return intent;
    }

    private String mUrl;
    VipRechargeWebViewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleIntent must run before setViewData, because it reads mUrl, which setViewData
        // loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_web_view);
        setTopRightText(R.string.vip_wallet_detail_limit);
        presenter = new VipRechargeWebViewPresenter(this);
        handleIntent();
        setViewData();

        // onProgressChanged dereferences mProgressDialog, so this relies on progress callbacks
        // arriving after onCreate has returned even though the load already started.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载中...");
    }

    @Override
    public void clickRightBtn() {
        startActivity(new Intent(this, VipWalletActivity.class));
    }

    /**
     * Builds a progress bar as wide as the display and 2 high, wires the clients and bridge
     * handlers, then loads mUrl. The refresh button calls this again after destroying the old bar,
     * which re-registers every handler.
     */
    private void setViewData() {
        slowlyProgressBar = new SlowlyProgressBar(mProgressTv, getWindowManager()
                .getDefaultDisplay().getWidth()).setViewHeight(2);
        setupViewActions();
        loadUrl(mUrl);
    }

    @Override
    public void clickLeftBtn() {
        // Shares the back logic with the hardware back key; an exception is only printed and the
        // activity stays open.
        try {
            OnBackFun();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset to 0 by loadUrl and set by onReceivedError; onPageFinished reads it to choose between
     * showing the page and showing the refresh button.
     */
    private int mErrorCode;

    /**
     * 返回：页面加载成功时先询问网页是否允许关闭
     *
     * @throws Exception
     */
    private void OnBackFun() throws Exception {
        // Closes at once when canGoBack is set or the page did not load. Otherwise it asks the
        // page through "goBack" and closes on an empty reply, unparseable JSON, a reply without
        // isClose, or isClose true. Example: a reply of {"isClose":false} keeps the activity open,
        // while "{}" closes it.
        if (canGoBack) {
            finishWebActivity();
        } else {
            if (loadSucc) {
                mWebView.callHandler("goBack", null, new CallBackFunction() {

                    @Override
                    public void onCallBack(String data) {

                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.has(ISCLOSE)) {
                                    if (jsonObject.getBoolean(ISCLOSE)) {
                                        finishWebActivity();
                                    }
                                } else {
                                    finishWebActivity();
                                }
                            } catch (Exception e) {
                                finishWebActivity();
                            }
                        } else {
                            finishWebActivity();
                        }
                    }
                });
            } else {
                finishWebActivity();
            }
        }
    }

    private void setupViewActions() {
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The code is recorded before the superclass call so that onPageFinished can tell
                // this load failed.
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucc = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Zero means no error since the last loadUrl, so the page is shown. Any code hides
                // the web view and shows the refresh button. The title is taken from the view in
                // both cases.
                if (mErrorCode == 0) {
                    mWebView.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.GONE);
                    loadSucc = true;
                } else {
                    loadSucc = false;
                    mWebView.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }
                setTitleText(view.getTitle());
                super.onPageFinished(view, url);
            }
        });

        // Messages the page sends without naming a registered handler go to this DefaultHandler.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is null after finishWebActivity, so late callbacks are ignored. The
                // dialog shows below 10 and hides above 95; values in between leave it as it is.
                // Example: 5 shows it, 60 changes nothing, 100 dismisses it.
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.setProgress(newProgress);
                    if ((newProgress < 10 && !mProgressDialog.isShowing())) {
                        mProgressDialog.show();
                    }
                    if (newProgress > 95) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                }
            }

        });
        mWebView.getSettings().setDomStorageEnabled(true);


        //网页选择支付方式后，弹出支付框
        mWebView.registerHandler("selectPayment", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Each key overwrites its field only when present, so omitted keys keep values
                // from earlier calls. The finally block opens the dialog even when data fails to
                // parse, using whatever price and balance are stored. Example:
                // {"price":30,"balance":10} gives full false.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("price")) {
                        price = (float) jsonObject.getDouble("price");
                    }

                    if (jsonObject.has("type")) {
                        type = jsonObject.getString("type");
                    }

                    if (jsonObject.has("balance")) {
                        balance = (float) jsonObject.getDouble("balance");
                    }
                    if (jsonObject.has("tradeDetail")) {
                        tradeDetail = jsonObject.getString("tradeDetail");
                    }
                    if (jsonObject.has("tradeName")) {
                        tradeName = jsonObject.getString("tradeName");
                    }
                    if (jsonObject.has("serviceValue")) {
                        serviceValue = jsonObject.getString("serviceValue");
                    }
                    if (jsonObject.has("memberInviteCode")) {
                        memberInviteCode = jsonObject.getString("memberInviteCode");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    showPaymentDialog(price, balance);
                }
            }
        });

        mWebView.registerHandler("backCheck", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // "backCheck" and "finishActivity" both close without reading data or answering
                // the page.
                finishWebActivity();
            }
        });
        mWebView.registerHandler("finishActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finishWebActivity();
            }
        });

        mWebView.registerHandler("hideRightBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data changes nothing. A missing key also leaves the mode as set from the
                // Intent, while unparseable data hides the right button.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has(HIDE_RIGHT)) {
                            if (jsonObject.getBoolean(HIDE_RIGHT)) {
                                setMode(MODE_LEFT_TITLE);
                            } else {
                                setMode(MODE_LEFT_TITLE_RIGHT);
                            }
                        }
                    } catch (Exception e) {
                        setMode(MODE_LEFT_TITLE);
                    }
                }
            }
        });
    }

    /**
     * Does nothing for an empty url. The version header is sent to every host, and becomes an
     * empty string if the package lookup fails. The user id and session token headers go only to
     * hosts that APIConstant.isOwnHost accepts.
     */
    private void loadUrl(String url){
        if (!TextUtils.isEmpty(url)) {
            loadSucc = false;
            Map<String, String> map = new HashMap<>();
            String versionName = "";
            try {
                versionName = this.getPackageManager().
                        getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (APIConstant.isOwnHost(url)) {
                map.put("x-docchat-user-id", UserManager.getInstance().getUserId());
                map.put("x-docchat-session-token", UserManager.getInstance().getUserSessionToken());
            }
            map.put("x-docchat-app-version", versionName);
            if (mWebView != null) {
                // Cleared before each load so an error from a previous load does not mark this one
                // failed.
                mErrorCode = 0;
                mWebView.loadUrl(url, map);
            }
        }
    }

    private void handleIntent() {

        //判断是否需要隐藏右上角按钮
        if (getIntent() != null && getIntent().getExtras() != null) {
            hideRight = getIntent().getBooleanExtra(HIDE_RIGHT, false);
            canGoBack = getIntent().getBooleanExtra("cangoback", false);
            if (hideRight) {
                setMode(MODE_LEFT_TITLE);
            } else {
                setMode(MODE_LEFT_TITLE_RIGHT);
            }
            mUrl = getIntent().getStringExtra("url");
            //设置文件下载监听器
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick(R.id.refresh_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            // Retries the load from scratch; the old progress bar is destroyed first so
            // setViewData can build a fresh one.
            case R.id.refresh_btn:
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.destroy();
                    slowlyProgressBar = null;
                }
                setViewData();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, even if OnBackFun throws, so the system never finishes
        // the activity directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            try {
                OnBackFun();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when an order succeeded and checkStatus has not cleared the flag. A false
        // needCheckPayStatus, set by mHandler when the user cancels, skips the check once; the
        // flag is then reset to true for the next payment.
        if (isCheckWXPay) {
            isCheckWXPay = false;
            if (APIConstant.needCheckPayStatus) {
                checkStatusAfter();
            }
            APIConstant.needCheckPayStatus = true;
        }
    }

    private void checkStatusAfter() {
        // Without a network the user gets a dialog whose positive button calls this again, so the
        // check is retried until it runs or the user cancels.
        if (!NetworkUtil.getInstance().isNetworkOK()) {
            showNetWorkError();
        } else {
            checkStatus();
        }
    }

    private void showNetWorkError() {
        new CustomDialog(mActivity)
                .setTitle(getString(R.string.pay_webview_error_title))
                .setMessage(getString(R.string.pay_webview_error_message))
                .setPositiveButton(R.string.pay_webview_error_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkStatusAfter();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Recomputes full from the given values. Example: price 50 and balance 20 give full false, and
     * setBalanceEmpty receives false with the text "20.0".
     */
    private void showPaymentDialog(final float price, float balance) {
        if (dialog != null) {
            dialog.hideDialog();
        }
        full = balance >= price;

        dialog = new PaymentDialog(this, new PaymentDialog.PaymentClick() {
            @Override
            public void payClick(int payType) {
                // Both external methods send a null password. Balance payment needs a current
                // user: with none nothing happens, and without a pay password the presenter is
                // asked to prompt for one.
                switch (payType) {
                    case PaymentDialog.WX_PAY://微信
                        mPayType = "wx_pay";
                        presenter.postPayment(type, price, mPayType, null, serviceValue, memberInviteCode);
                        break;
                    case PaymentDialog.ALI_PAY://支付宝
                        mPayType = "ali_pay";
                        presenter.postPayment(type, price, mPayType, null, serviceValue, memberInviteCode);
                        break;
                    case PaymentDialog.BALANCE_PAY://余额支付
                        if (UserManager.getInstance().getCurrentUser() != null) {
                            if (!UserManager.getInstance().getCurrentUser().isHasPayPwd()) {
                                presenter.showSetPwdDialog();
                            } else {
                                mPayType = "sys_pay";
                                showPwdDialog(price);
                            }
                        }
                        break;
                }
            }

            @Override
            public void discountClick(boolean isDiscount) {

            }
        }).showDiscount(false).setDiscount(false, "")
                .showBalancePay().setBalanceEmpty(full, "" + balance)
                .NeedNoPay(false);
        dialog.showDialog();
    }

    /**
     * money is only displayed; the request reads the price field, which holds the same value when
     * called from payClick or postPaymentFail.
     */
    private void showPwdDialog(float money) {
        PwdPayDialogHelper.showPwdDialog(this, getString(R.string.please_write_pwd), money, "推广充值", new PwdPayDialogHelper.PwdInputCallback() {
            @Override
            public void onInputFinish(String pwd) {
                presenter.postPayment(type, price, mPayType, pwd, serviceValue, memberInviteCode);
            }
        });
    }

    /**
     * Every closing path ends here. It destroys the progress bar, detaches and destroys the web
     * view, and returns RESULT_OK to the caller.
     */
    @Override
    public void finishWebActivity() {
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        if (mWebView != null) {
            mWebLayout.removeView(mWebView);
            if (mWebLayout != null) {
                mWebView.destroy();
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void postPaymentFail() {
        // Offers a reset via ResetPasswordActivity or a retry that reopens the password dialog
        // with the stored price.
        new CustomDialog(this).setTitle("支付密码错误,请重试").setNegativeButton(
                "忘记密码", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(
                                VipRechargeWebViewActivity.this,
                                ResetPasswordActivity.class));
                        dialog.dismiss();
                    }
                }).setNegativeButtonColor(getResources().getColor(R.color.blue_call))
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPwdDialog(price);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public BridgeWebView getWebView() {
        return mWebView;
    }

    @Override
    public void postPaymentSucc(String mPayType, String prepayId, long timestamp) {
        // isCheckWXPay is set for every type, so a later onResume checks status unless checkStatus
        // runs first. The branch is chosen by substring on the presenter's type. ali_pay reports
        // through mHandler, wx_pay receives this class name, and sys_pay checks status at once.
        this.prepayId = prepayId;
        isCheckWXPay = true;
        if (mPayType.contains("ali_pay")) {
            AlipayUtils.aliPay(this, prepayId, price + "", tradeName, tradeDetail, APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mHandler);
        } else if (mPayType.contains("wx_pay")) {
            WXHelper.getInstance().pay(this, prepayId, timestamp + "", VipRechargeWebViewActivity.class.getName());
        } else if (mPayType.contains("sys_pay")) {
            checkStatus();
        }
    }

    /**
     * Receives the ali_pay result on SDK_PAY_FLAG. It shows a toast for every status other than
     * success, and sets needCheckPayStatus for the following onResume. Other message codes are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayUtils.SDK_PAY_FLAG: {
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功，非“9000”时提示对应结果
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        // “8000”代表支付结果还在等待确认，
                        // 最终交易是否成功以服务端异步
                        // 通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast(R.string.recharge_pendding);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showToast(R.string.recharge_cancel);
                        } else {// 其他值就可以判断为支付失败，
                            showToast(R.string.recharge_failed);
                        }
                    }
                    if (TextUtils.equals(resultStatus, "6001")) {// 用户取消支付，不再查询支付状态
                        APIConstant.needCheckPayStatus = false;
                    } else {
                        APIConstant.needCheckPayStatus = true;
                    }
                }
                break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void getMemberInfoSuc(MemberInfo bean) {
    }

    @Override
    public void getUserInfoSuc(EMChatUserBean bean) {
    }

    @Override
    public void certificationSuc(CertificationBean bean) {
    }

    public void checkStatus() {
        // Sends prepayId, userId, token and payType to the page. Example:
        // {"prepayId":"p1","userId":"u1","token":"t1","payType":"sys_pay"}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("prepayId", prepayId);
        jsonObject.addProperty("userId", UserManager.getInstance().getUserId());
        jsonObject.addProperty("token", UserManager.getInstance().getUserSessionToken());
        jsonObject.addProperty("payType", mPayType);

        // Cleared before the call so onResume does not start a second check for this order.
        isCheckWXPay = false;
        mWebView.callHandler("checkPaymentStatus", jsonObject.toString(), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                // The activity closes on any reply; the reply content is not read here.
                finishWebActivity();
            }
        });
    }
}
