/*
 * Hosts a bridge web page that drives a payment. The page sends order data through the
 * "selectPayment" handler, the activity shows a PaymentDialog, and the chosen method is posted
 * through PayWebViewPresenter. The presenter answers with postPaymentSucc or postPaymentFail. On
 * success the ali_pay, wx_pay or sys_pay flow runs, and the status is confirmed through the page's
 * "checkPaymentStatus" handler, either at once or on the next onResume. The order fields parsed
 * from the page are shared state that the dialog callbacks and presenter calls read, and once a
 * page has loaded, back navigation is left to the page through "backButton".
 */
package com.lorriza.docchat.c.ui.jsview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lorriza.docchat.c.common.PwdPayDialogHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.c.utils.NetworkUtil;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.PaymentDialog;
import com.lorriza.docchat.c.view.SlowlyProgressBar;

import org.json.JSONObject;

/**
 * Implements PayWebViewPresenter.IpayWebView so the presenter can report payment results and close
 * the screen through finishWebActivity.
 */
@SuppressLint("JavascriptInterface")
public class PayWebViewActivity extends BaseTopActivity implements PayWebViewPresenter.IpayWebView {


    /**
     * These bound fields are package-private because the generated ViewBinder in this package
     * assigns them directly. mWebLayout is kept so the web view can be detached before it is
     * destroyed.
     */
    @Bind(R.id.web_view) BridgeWebView mWebView;
    @Bind(R.id.progress_tv) TextView mProgressTv;
    @Bind(R.id.refresh_btn) LinearLayout mRefreshBtn;
    @Bind(R.id.web_layout) RelativeLayout mWebLayout;
    private SlowlyProgressBar slowlyProgressBar;
    private String mUrl;
    /**
     * Set by postPaymentSucc for every payment type and cleared by the first onResume that sees
     * it.
     */
    private boolean isCheckWXPay;
    /**
     * Reset to SUCCESS_CODE before each load and overwritten by onReceivedError. onPageFinished
     * reads it to choose between the page and the refresh button.
     */
    private int mErrorCode;
    ProgressDialog mProgressDialog;
    PaymentDialog dialog;
    /**
     * Whether balance, plus the coupon when it is used, covers the price. It is recomputed
     * whenever the coupon checkbox changes.
     */
    boolean full;

    private static final String ISCLOSE = "isClose";

    /**
     * True only after a page finishes with no recorded error. goBackFun asks the page about
     * closing only while this is true.
     */
    boolean loadSucc = false;

    private String doctorId;
    private String docName;
    /**
     * The last chosen method ("wx_pay", "ali_pay" or "sys_pay"), sent both to the presenter and to
     * checkStatus.
     */
    private String mPayType;
    private String prepayId;
    /**
     * The amounts come from selectPayment. A key missing from the page's JSON leaves the value
     * from the previous call in place.
     */
    private float balance;
    private float couponRMB;
    private float price;
    private float actualPayPrice;
    private String couponId;
    private String couponTitle;
    /**
     * Starts as "couponId is non-empty" and is then toggled by the dialog's coupon checkbox. It
     * decides whether couponId is sent and whether actualPayPrice or price is charged.
     */
    private boolean hasCouponId;
    private String memo;
    private String productId;
    private String tradeDetail;
    private String tradeName;
    private String type;
    /**
     * Starts as "" so postPayment gets a non-null product code until the page supplies one.
     */
    private String productCode = "";

    PayWebViewPresenter presenter;
    /**
     * Compared with mErrorCode; any other value, such as a negative WebViewClient error code,
     * counts as a failed load.
     */
    public static final int SUCCESS_CODE = 0;

    // Receives the Alipay result
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only AlipayUtils.SDK_PAY_FLAG carries a payment result; any other message is shown
            // as a failure.
            switch (msg.what) {
                case AlipayUtils.SDK_PAY_FLAG: {
                    Result result = new Result((String) msg.obj);
                    String resultStatus = result.getResultStatus();
                    // The status is compared as text. "9000" gets no toast here, "8000" shows the
                    // pending toast, "6001" the cancel toast, and anything else the failure toast.
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast(R.string.recharge_pendding);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showToast(R.string.recharge_cancel);
                        } else {
                            showToast(R.string.recharge_failed);
                        }
                    }
                    // no status check after a cancelled payment
                    if (TextUtils.equals(resultStatus, "6001")) {
                        // A cancel turns off the status check that the next onResume would run.
                        // Every other status, including failures, turns it on.
                        APIConstant.needCheckPayStatus = false;
                        break;
                    }
                    APIConstant.needCheckPayStatus = true;
                    break;
                }
                default:
                    showToast(R.string.recharge_failed);
                    break;
            }
        }
    };

    /**
     * Without the "url" extra, mUrl stays null and loadUrl loads nothing.
     */
    public static Intent getStartIntent(Context context, String doctorId, String docName) {
        Intent intent = new Intent(context, PayWebViewActivity.class);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("docName", docName);
        return intent;
    }

    public static Intent getStartIntent(Context context, String doctorId, String docName, String url) {
        Intent intent = getStartIntent(context, doctorId, docName);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * handleIntent must run before setViewData, because setViewData loads the mUrl that
     * handleIntent reads from the extras.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_web_view);
        setMode(MODE_LEFT_TITLE);

        presenter = new PayWebViewPresenter(this);
        handleIntent();
        setViewData();

        // Not cancelable, so only the progress callback's thresholds show and dismiss it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载中...");
    }

    /**
     * Builds a progress bar as wide as the screen and 2 high, then installs clients and handlers
     * and loads mUrl. Refresh calls this again, which replaces the clients and handlers and
     * reloads.
     */
    private void setViewData() {
        slowlyProgressBar = new SlowlyProgressBar(mProgressTv, getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);
        setupViewActions();
        loadUrl(mUrl);
    }

    @Override public void clickLeftBtn() {
        goBackFun();
    }

    private void setupViewActions() {
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Recorded before super so that onPageFinished, which runs after an error, sees
                // the failure.
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucc = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: a load that fails with a host-lookup error stores a negative code, so
                // the page is hidden and the refresh button shown. A clean load keeps 0 and shows
                // the page.
                if (mErrorCode == SUCCESS_CODE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.GONE);
                    loadSucc = true;
                } else {
                    loadSucc = false;
                    mWebView.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }
                // The title bar shows the page's own title, whether or not the load succeeded.
                setTitleText(view.getTitle());
                super.onPageFinished(view, url);
            }
        });

        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.setProgress(newProgress);
                    // Progress 5 shows the dialog and 100 dismisses it. Values from 10 through 95
                    // leave it as it is, so the dialog covers only the start of a load.
                    if (newProgress < 10 && !mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    if (newProgress > 95 && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
        mWebView.getSettings().setDomStorageEnabled(true);
        // The page calls "selectPayment" with the order JSON. Only the keys present overwrite the
        // matching fields, and the callback function is never answered.
        mWebView.registerHandler("selectPayment", new BridgeHandler() {
            @Override public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("price")) {
                        price = (float) jsonObject.getDouble("price");
                    }
                    if (jsonObject.has("tradeDetail")) {
                        tradeDetail = jsonObject.getString("tradeDetail");
                    }
                    if (jsonObject.has("tradeName")) {
                        tradeName = jsonObject.getString("tradeName");
                    }
                    if (jsonObject.has("memo")) {
                        memo = jsonObject.getString("memo");
                    }
                    if (jsonObject.has("productCode")) {
                        productCode = jsonObject.getString("productCode");
                    }
                    if (jsonObject.has("couponId")) {
                        couponId = jsonObject.getString("couponId");
                    }
                    if (jsonObject.has("couponRMB")) {
                        couponRMB = (float) jsonObject.getDouble("couponRMB");
                    }
                    if (jsonObject.has("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (jsonObject.has("productId")) {
                        productId = jsonObject.getString("productId");
                    }
                    if (jsonObject.has("balance")) {
                        balance = (float) jsonObject.getDouble("balance");
                    }
                    if (jsonObject.has("actualPayPrice")) {
                        actualPayPrice = (float) jsonObject.getDouble("actualPayPrice");
                    }
                    if (jsonObject.has("couponTitle")) {
                        couponTitle = jsonObject.getString("couponTitle");
                    }
                    // Computed from couponId even when couponId was kept from an earlier call
                    // because this JSON lacked the key.
                    hasCouponId = !StringUtil.isNullOrEmpty(couponId);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the dialog opens even when the JSON fails to parse, using
                    // whatever values the fields already hold.
                    showPaymentDialog(price, balance);
                }
            }
        });
        // "backCheck" and "finishActivity" both close the screen and ignore their data.
        mWebView.registerHandler("backCheck", new BridgeHandler() {
            @Override public void handler(String data, CallBackFunction function) {
                finishWebActivity();
            }
        });
        mWebView.registerHandler("finishActivity", new BridgeHandler() {
            @Override public void handler(String data, CallBackFunction function) {
                finishWebActivity();
            }
        });
    }

    /**
     * An empty or null url is ignored. Before a load, loadSucc and mErrorCode are reset so that an
     * earlier failure can't mark this load as failed.
     */
    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadSucc = false;
            if (null != mWebView) {
                mErrorCode = SUCCESS_CODE;
                mWebView.loadUrl(url);
            }
        }
    }

    private void handleIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // docName is replaced only by a non-empty extra; doctorId and mUrl take the extra as
            // given, null included.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("docName"))) {
                docName = getIntent().getStringExtra("docName");
            }
            doctorId = getIntent().getStringExtra("doctorId");
            mUrl = getIntent().getStringExtra("url");
            // Uses mWebView, so the view must already be bound. Downloads are handed to whatever
            // app handles ACTION_VIEW for the URL instead of being saved here.
            mWebView.setDownloadListener(new DownloadListener() {
                @Override public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                        long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }

    //刷新
    @OnClick({ R.id.refresh_btn }) public void onClick(View view) {
        // The old progress bar is destroyed before setViewData creates a new one, so a single bar
        // tracks the reload.
        switch (view.getId()) {
            case R.id.refresh_btn:
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.destroy();
                    slowlyProgressBar = null;
                }
                setViewData();
                break;
            default:
                break;
        }
    }

    /**
     * 处理防止退出键
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed through goBackFun, so the page can choose to stay
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackFun();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per payment attempt, on return from the external payment flow.
        // needCheckPayStatus is false only after the result handler saw a cancel.
        if (isCheckWXPay) {
            isCheckWXPay = false;
            if (APIConstant.needCheckPayStatus)
                checkStatusAfter();
            // Reset to true so that the next attempt checks its status unless another cancel is
            // reported.
            APIConstant.needCheckPayStatus = true;
        }
    }

    /**
     * With no network the check is postponed behind a dialog instead of calling into the page.
     */
    private void checkStatusAfter() {
        if (!NetworkUtil.getInstance().isNetworkOK()) {
            showNetWorkError();
        } else {
            checkStatus();
        }
    }

    private void showNetWorkError() {
        new CustomDialog(mActivity).setTitle(getString(R.string.pay_webview_error_title))
                .setMessage(getString(R.string.pay_webview_error_message))
                .setPositiveButton(R.string.pay_webview_error_yes, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Retry re-enters checkStatusAfter, so the dialog comes back until the
                        // network is up or the user cancels.
                        checkStatusAfter();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Any earlier dialog is hidden first, so repeated "selectPayment" calls leave a single dialog
     * on screen.
     */
    private void showPaymentDialog(final float price, final float balance) {
        if (dialog != null) {
            dialog.hideDialog();
        }
        // Example: price 30, balance 20, couponRMB 10 gives 30 >= 30, so full is true; with the
        // coupon off it is 20 >= 30, so false.
        full = couponRMB + balance >= price;
        dialog = new PaymentDialog(this, new PaymentDialog.PaymentClick() {
            @Override public void payClick(int payId) {
                switch (payId) {
                    case PaymentDialog.WX_PAY:
                        mPayType = "wx_pay";
                        // wx_pay and ali_pay post without a password; couponId is sent only while
                        // the coupon is checked.
                        presenter.postPayment(doctorId, price, mPayType, productCode, memo, hasCouponId ? couponId : null, type, productId);
                        break;
                    case PaymentDialog.ALI_PAY:
                        mPayType = "ali_pay";
                        presenter.postPayment(doctorId, price, mPayType, productCode, memo, hasCouponId ? couponId : null, type, productId);
                        break;
                    case PaymentDialog.BALANCE_PAY:
                        // Balance pay needs a pay password. Without one the user is sent to set it
                        // and nothing is posted.
                        if (UserManager.getInstance().getCurrentUser() != null) {
                            if (!UserManager.getInstance().getCurrentUser().isHasPayPwd()) {
                                showSetPwdDialog();
                                return;
                            }
                            mPayType = "sys_pay";
                            // The password prompt shows actualPayPrice when the coupon is used,
                            // otherwise price.
                            showPwdDialog(hasCouponId ? actualPayPrice : price);
                        }
                        break;
                }
            }

            @Override public void discountClick(boolean isChecked) {
                // Checking the coupon counts couponRMB toward full and flags no-pay when the
                // coupon alone covers the price; unchecking counts only balance. Example: price
                // 30, couponRMB 30 gives NeedNoPay(true).
                if (isChecked) {
                    full = balance + couponRMB >= price;
                    hasCouponId = true;
                    if (dialog != null)
                        dialog.NeedNoPay(couponRMB >= price ? true : false);
                } else {
                    full = balance >= price ? true : false;
                    hasCouponId = false;
                    if (dialog != null)
                        dialog.NeedNoPay(false);
                }
                if (dialog != null)
                    dialog.setBalanceEmpty(full, balance + "");
            }
        })
                .showDiscount(false)
                .setDiscount(hasCouponId, couponTitle)
                .showBalancePay()
                .setBalanceEmpty(full, balance + "")
                .NeedNoPay(couponRMB >= price ? true : false);
        // The dialog's initial state uses full as computed above, with the coupon counted.
        dialog.showDialog();
    }

    private void showPwdDialog(final float money) {
        PwdPayDialogHelper.showPwdDialog(this, getString(R.string.please_write_pwd), money, docName, new PwdPayDialogHelper.PwdInputCallback() {
            @Override public void onInputFinish(String pwd) {
                // The password from the prompt goes to the presenter's overload that takes a
                // password, together with the same order fields.
                presenter.postPayment(doctorId, price, mPayType, productCode, memo, pwd, hasCouponId ? couponId : null, type, productId);
            }
        });
    }

    /**
     * Before a successful load there is no page to ask, so the screen closes at once.
     */
    public void goBackFun() {
        if (mWebView == null || !loadSucc) {
            finishWebActivity();
            return;
        }
        // An empty reply closes the screen; {"isClose":true} closes it; false, a missing key or
        // unparsable JSON keeps it open.
        mWebView.callHandler("backButton", null, new CallBackFunction() {
            @Override public void onCallBack(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has(ISCLOSE)) {
                            if (jsonObject.getBoolean(ISCLOSE))
                                finishWebActivity();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    finishWebActivity();
                }
            }
        });
    }

    /**
     * Tears down the progress bar and detaches the web view from mWebLayout before destroying it,
     * then finishes. Callers must not use mWebView afterwards.
     */
    @Override
    public void finishWebActivity() {
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        if (mWebView != null) {
            if (mWebLayout != null)
                mWebLayout.removeView(mWebView);
            mWebView.destroy();
        }
        finish();
    }

    /**
     * Offers "forgot password", which opens ResetPasswordActivity, or a retry that reopens the
     * password prompt with the same amount.
     */
    @Override public void postPaymentFail() {
        new CustomDialog(this).setTitle(
                "支付密码错误,请重试").setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(PayWebViewActivity.this, ResetPasswordActivity.class));
                dialog.dismiss();
            }
        }).setNegativeButtonColor(getResources().getColor(R.color.blue_call)).setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                showPwdDialog(hasCouponId ? actualPayPrice : price);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * isCheckWXPay is set before the flow starts, so returning to this activity triggers the
     * status check. type is matched by substring.
     */
    @Override
    public void postPaymentSucc(String type, String prepayId, long timeStamp) {
        this.prepayId = prepayId;
        isCheckWXPay = true;
        if (type.contains("ali_pay")) {
            // The ali_pay result comes back to mHandler, which decides whether onResume checks the
            // status.
            AlipayUtils.aliPay(this, prepayId, (hasCouponId ? actualPayPrice : price) + "", tradeName, tradeDetail, APIConstant.ALIPAY_NOTIFY_URL_RECHARGE,
                    mHandler);
        } else if (type.contains("wx_pay")) {
            WXHelper.getInstance().pay(this, prepayId, timeStamp + "", PayWebViewActivity.class.getName());
        } else if (type.contains("sys_pay")) {
            // Balance payment has no external flow, so the page is asked for the status at once.
            checkStatus();
        }
    }

    /**
     * Sends prepayId, the user's id and session token, and mPayType to the page. It relies on
     * prepayId set by postPaymentSucc.
     */
    public void checkStatus() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("prepayId", prepayId);
        jsonObject.addProperty("userId", UserManager.getInstance().getUserId());
        jsonObject.addProperty("token", UserManager.getInstance().getUserSessionToken());
        jsonObject.addProperty("payType", mPayType);
        mWebView.callHandler("checkPaymentStatus", jsonObject.toString(), new CallBackFunction() {
            @Override public void onCallBack(String data) {
                // Whatever the page replies, the screen closes.
                finishWebActivity();
            }
        });
    }

    /**
     * Shown before the first balance payment; confirming opens ResetPasswordActivity to set the
     * pay password.
     */
    void showSetPwdDialog() {
        new CustomDialog(this).setTitle("设置支付密码").setTitleSize(19).setMessage("为了保障您的资金安全,首次使用余额支付时,需要先设置支付密码。").setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(PayWebViewActivity.this, ResetPasswordActivity.class));
                dialog.dismiss();
            }
        }).show();
    }
}
