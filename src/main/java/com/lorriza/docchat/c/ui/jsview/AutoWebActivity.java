/*
 * Hosts a bridge-enabled WebView that loads the URL passed in the starting intent. Every load
 * sends an app-version header, and pages on the app's own host also get user id and session token
 * headers. Page scripts drive native behaviour through named bridge handlers: opening screens,
 * loading another URL, browsing pictures, closing, collection success and a payment channel
 * dialog. The WebViewClient and WebChromeClient share loadSucc and mErrorCode with loadUrl, so the
 * back key asks the page through goBack only after a load finished without error. A payment choice
 * goes from PaymentDialog to the page's selectedPayType handler, and payCallBack passes the page's
 * reply to the WeChat or Alipay helper; Alipay results come back on mHandler.
 */
package com.lorriza.docchat.c.ui.jsview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.alipay.Result;
import com.lorriza.docchat.c.common.PwdPayDialogHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.BrowsePicturesActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.citypay.CollectTicketActivity;
import com.lorriza.docchat.c.utils.GsonUtils;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.PaymentDialog;
import com.lorriza.docchat.c.view.SlowlyProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class AutoWebActivity extends BaseTopActivity implements WebContant {

    public static final int SUCCESS_CODE = 0;

    @Bind(R.id.web_view)
    BridgeWebView mWebView;

    @Bind(R.id.progress_tv)
    TextView mProgressTv;

    @Bind(R.id.refresh_btn)
    LinearLayout mRefreshBtn;

    @Bind(R.id.web_layout)
    RelativeLayout mWebLayout;

    private SlowlyProgressBar slowlyProgressBar;

    /**
     * Set from the "url" extra in handleIntent. It stays null when the intent has no extras, and
     * then loadUrl loads nothing.
     */
    private String mUrl;
    ProgressDialog mProgressDialog;
    boolean full;

    /**
     * Key read from the page's goBack reply. When present, its boolean decides whether back closes
     * the activity.
     */
    private static final String ISCLOSE = "isClose";
    /**
     * True only when onPageFinished saw no error since the last loadUrl. OnBackFun uses it to
     * choose between asking the page and closing at once.
     */
    boolean loadSucc = false;
    /**
     * Last WebViewClient error code, reset to 0 before each load. onPageFinished reads it to
     * choose between showing the page and showing the refresh button.
     */
    private int mErrorCode;

    /**
     * These three are filled by the hideRightButton handler and emptied when a new page starts
     * loading (progress under 10).
     */
    private String tovc_value = "";
    private String userid_value = "";
    private String tourl_value = "";
    /**
     * Current payment dialog. showPaymentDialog hides any previous one before replacing it.
     */
    PaymentDialog dialog;

    /**
     * Builds the launch intent. The "url" extra is the only value handleIntent reads from it.
     */
    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, AutoWebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_web);

        // handleIntent must run before setViewData, because setViewData ends by loading mUrl.
        handleIntent();
        setViewData();

        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so only onProgressChanged dismisses it, once progress passes 95.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载中...");
    }

    private void handleIntent() {
        // With no extras, no download listener is set and mUrl stays null, so nothing loads.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        mUrl = getIntent().getStringExtra("url");

        // Downloads are not handled inside the WebView. The download URL goes out as an
        // ACTION_VIEW intent for another app to open.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    private void setViewData() {
        // The bar spans the full display width with a view height of 2, and WebChromeClient
        // progress drives it.
        slowlyProgressBar = new SlowlyProgressBar(mProgressTv,
                getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);
        setupViewActions();
        loadUrl(mUrl);
    }

    /**
     * Loads url with extra request headers and ignores a null or empty url. Example: an own-host
     * URL gets three headers (user id, session token, app version), while any other host gets only
     * the app version, so the session headers go only to the app's own host.
     */
    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Cleared before every load, so back closes the activity directly until this page
            // finishes without error.
            loadSucc = false;
            Map<String, String> map = new HashMap<>();

            String versionName = "";
            // If the package lookup fails, the version header is sent as an empty string.
            try {
                versionName = getPackageManager().getPackageInfo(
                        this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (APIConstant.isOwnHost(url)) {
                map.put("x-docchat-user-id", UserManager.getInstance().getUserId());
                map.put("x-docchat-session-token", UserManager.getInstance().getUserSessionToken());
            }
            map.put("x-docchat-app-version", versionName);

            if (mWebView != null) {
                // Reset so that an error from the previous page does not mark this load as failed.
                mErrorCode = 0;
                mWebView.loadUrl(url, map);
            }
        }
    }

    private void setupViewActions() {
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Handle the error
                mErrorCode = errorCode;
                // loadSucc is cleared after the superclass call, so a page that reports an error
                // never counts as loaded.
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucc = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The error code recorded for this load picks what is visible: the WebView when it
                // is 0, otherwise the refresh button with the WebView hidden.
                if (mErrorCode == 0) {
                    mWebView.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.GONE);
                    loadSucc = true;
                } else {
                    loadSucc = false;
                    mWebView.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }

                // Tells the page it has finished loading. The page's reply is ignored.
                mWebView.callHandler("onPageFinished", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });

                // The screen title follows the page's document title.
                setTitleText(view.getTitle());
                super.onPageFinished(view, url);
            }
        });
        mWebView.getSettings().setSupportZoom(false);//不支持缩放
        mWebView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        mWebView.getSettings().setJavaScriptEnabled(true);//支持允许脚本访问
        // Lets page scripts open windows without a user gesture.
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Bridge messages sent from the page without a handler name go to DefaultHandler.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.setProgress(newProgress);
                    // Progress under 10 is treated as the start of a new page. The blocking dialog
                    // appears, and the values saved by hideRightButton are cleared so they do not
                    // carry over to the next page.
                    if (newProgress < 10) {
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }

                        tovc_value = "";
                        tourl_value = "";
                        userid_value = "";
                    }
                    // Progress from 96 to 100 ends the blocking state. Between 10 and 95 the
                    // dialog keeps whatever state it already has.
                    if (newProgress > 95) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                }
            }
        });

        // Enables localStorage and sessionStorage for the loaded pages.
        mWebView.getSettings().setDomStorageEnabled(true);
        // Handlers are registered after the clients and settings are in place. This runs once per
        // activity, from onCreate.
        registerHandler();
    }

    private void registerHandler() {

        mWebView.registerHandler("goToRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ToastUtil.showToast(mActivity, "goToRecord");
            }
        });


        mWebView.registerHandler("callNow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ToastUtil.showToast(mActivity, "goToRecord");
            }
        });
        // 页面加载成功之后，显示或隐藏右上角的按钮
        mWebView.registerHandler("hideRightButton", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload is JSON, and nothing changes unless it has hideRight. Example:
                // {"hideRight":false,"title":"Edit"} switches to the left-title-right mode and
                // sets the right text to Edit. A malformed payload is ignored without logging.
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject json = new JSONObject(data);

                        if (json.has("hideRight")) {
                            boolean hideRight = json.getBoolean("hideRight");

                            if (hideRight) {
                                setMode(MODE_LEFT_TITLE);
                            } else {
                                setMode(MODE_LEFT_TITLE_RIGHT);
                            }

                            if (json.has("title")) {
                                setTopRightText(json.getString("title"));
                            }

                            if (json.has("toVc")) {
                                tovc_value = json.getString("toVc");
                            }

                            if (json.has("toUrl")) {
                                tourl_value = json.getString("toUrl");
                            }

                            if (json.has("userId")) {
                                userid_value = json.getString("userId");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });


        // Opens the activity named by the fully qualified class name in toVc and passes userId
        // along. NEW_TASK with CLEAR_TOP brings an existing instance of that activity forward and
        // closes the activities above it. needFinish true also closes this screen.
        mWebView.registerHandler("popToVc", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);

                        // Only a page on the app's own host may name a screen to open.
                        if (json.has("toVc") && APIConstant.isOwnHost(mWebView.getUrl())) {
                            // Class.forName throws for an unknown name. The catch below logs the
                            // error and no screen opens.
                            Intent it = new Intent(AutoWebActivity.this
                                    , Class.forName(json.getString("toVc")));
                            if (json.has("userId")) {
                                it.putExtra("userId", json.getString("userId"));
                            }
                            it.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(it);
                            if (json.has("needFinish") && json.getBoolean("needFinish")) {
                                finish();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        //命令跳转页面
        mWebView.registerHandler("redirectPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Loads toUrl in this same WebView through loadUrl, so the headers are built again
                // for the new host and the error state is reset.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.has("toUrl")) {
                            loadUrl(json.getString("toUrl"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //点击大图
        mWebView.registerHandler("picClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects picIndex and pics. pics is read as text and Gson decodes it into a list
                // of image URLs. Example: {"picIndex":1,"pics":["a.jpg","b.jpg"]} opens the
                // browser at the second picture. A missing key throws, the error is logged and no
                // viewer opens.
                try {
                    JSONObject json = new JSONObject(data);
                    int pos = json.getInt("picIndex");
                    String urls = json.getString("pics");
                    List<String> picUrls = GsonUtils.getInstance().fromJson(urls, new TypeToken<List<String>>() {
                    }.getType());
                    startActivity(
                            BrowsePicturesActivity.getStartActivity(mActivity, picUrls, pos, false, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Closes through finishWebActivity, which releases the WebView and sets RESULT_OK.
        mWebView.registerHandler("closeWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finishWebActivity();
            }
        });
        //页面收款成功
        mWebView.registerHandler("receiveSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Missing fields keep their defaults: price 0, name and avatar null, checkinType
                // -1. The ticket screen opens with source "business", then this screen closes. An
                // unparsable payload is logged and nothing opens.
                try {
                    JSONObject json = new JSONObject(data);
                    float price = 0.0f;
                    String response = null;
                    String avatar = null;
                    int checkinType = -1;

                    if (json.has("price")) {
                        price = (float) json.getDouble("price");
                    }

                    if (json.has("payerName")) {
                        response = json.getString("payerName");
                    }

                    if (json.has("payerAvatar")) {
                        avatar = json.getString("payerAvatar");
                    }

                    if (json.has("checkinType")) {
                        checkinType = json.getInt("checkinType");
                    }

                    startActivity(CollectTicketActivity.getStartIntent(AutoWebActivity.this, "business", price, response, avatar, 0f, checkinType));
                    finishWebActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mWebView.registerHandler("shareToThird", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String title = "";
                        String img = "";
                        String desc = "";
                        String url = "";
                        if (json.has("title")) {
                            title = json.getString("title");
                        }
                        if (json.has("img")) {
                            img = json.getString("img");
                        }
                        if (json.has("desc")) {
                            desc = json.getString("desc");
                        }
                        if (json.has("shareUrl")) {
                            url = json.getString("shareUrl");
                        }

                        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
                            return;
                        }
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mWebView.registerHandler("showPaymentChannel", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Missing fields default to 0 or an empty string. Example:
                        // {"price":20,"balance":50,"channelType":1} shows a dialog without balance
                        // pay, because channelType 1 hides that option. JSON errors are ignored.
                        JSONObject json = new JSONObject(data);
                        double price = 0;
                        double balance = 0;
                        int channelType = 0;
                        String desc = "";
                        if (json.has("price")) {
                            price = json.getDouble("price");
                        }
                        if (json.has("balance")) {
                            balance = json.getDouble("balance");
                        }
                        if (json.has("channelType")) {
                            channelType = json.getInt("channelType");
                        }
                        if (json.has("desc")) {
                            desc = json.getString("desc");
                        }
                        showPaymentDialog(price, balance, channelType, desc);
                    } catch (JSONException e) {

                    }
                }
            }

        });
    }

    /**
     * Builds a new dialog on every call, after hiding the previous one. Balance pay is shown
     * unless channelType is 1. setBalanceEmpty receives whether balance is greater than price,
     * plus the balance as text. NeedNoPay is set when price is negative. Example: price 30 and
     * balance 30 give false, because the comparison is strict.
     */
    private void showPaymentDialog(final double price, double balance, int channelType, final String desc) {
        if (dialog != null) {
            dialog.hideDialog();
        }
        dialog = new PaymentDialog(mActivity, new PaymentDialog.PaymentClick() {
            @SuppressWarnings("SimplifiableIfStatement")
            @Override
            public void payClick(int payType) {
                // Declared final so the password callback can add payPassWord to it later.
                final JsonObject json = new JsonObject();
                // Each choice goes to the page's selectedPayType handler as payType 0, 1 or 2. The
                // page's reply then goes to payCallBack with the same number.
                switch (payType) {
                    case PaymentDialog.WX_PAY:
                        json.addProperty("payType", 0);
                        mWebView.callHandler("selectedPayType", json.toString(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                payCallBack(data, 0);
                            }
                        });
                        break;
                    case PaymentDialog.ALI_PAY:
                        json.addProperty("payType", 1);
                        mWebView.callHandler("selectedPayType", json.toString(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                payCallBack(data, 1);
                            }
                        });
                        break;
                    case PaymentDialog.BALANCE_PAY:
                        json.addProperty("payType", 2);
                        // Balance pay first asks for the payment password, then sends payType 2
                        // with payPassWord in the same JSON object.
                        PwdPayDialogHelper.showPwdDialog(mActivity, getString(R.string.please_write_pwd), (float) price, desc, new PwdPayDialogHelper.PwdInputCallback() {
                            @Override
                            public void onInputFinish(String pwd) {
                                json.addProperty("payPassWord", pwd);
                                mWebView.callHandler("selectedPayType", json.toString(), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        payCallBack(data, 2);
                                    }
                                });
                            }
                        });
                        break;
                }
            }

            @Override
            public void discountClick(boolean isChecked) {

            }
        })
                .showDiscount(false)
                .showBalancePay(channelType != 1)
                .setBalanceEmpty(balance > price, balance + "")
                .NeedNoPay(price < 0 ? true : false);
        dialog.showDialog();
    }

    /**
     * Reads the order fields from the page's reply, each defaulting to empty or 0. Type 0 calls
     * WXHelper with prepayId, the timestamp as text and this class name. Type 1 calls AlipayUtils
     * with prepayId, price, tradeName, tradeDetail and the recharge notify URL, and the result
     * comes back on mHandler. Type 2 starts no SDK here. Parse errors are ignored.
     */
    private void payCallBack(String data, int PayType) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                String prepayid = "";
                String partnerId = "";
                String packageValue = "";
                long timestamp = 0;
                double price = 0;
                if (json.has("prepayId")) {
                    prepayid = json.getString("prepayId");
                }
                if (json.has("tradeName")) {
                    partnerId = json.getString("tradeName");
                }
                if (json.has("tradeDetail")) {
                    packageValue = json.getString("tradeDetail");
                }
                if (json.has("timestamp")) {
                    timestamp = json.getLong("timestamp");
                }
                if (json.has("price")) {
                    price = json.getDouble("price");
                }
                switch (PayType) {
                    case 0:
                        WXHelper.getInstance().pay(mActivity, prepayid,
                                timestamp + "", AutoWebActivity.class.getName());
                        break;
                    case 1:
                        AlipayUtils.aliPay(mActivity, prepayid, price + "", partnerId, packageValue, APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mHandler);
                        break;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * This is the handler passed to AlipayUtils.aliPay. Messages with SDK_PAY_FLAG carry the raw
     * result string in obj, and all other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayUtils.SDK_PAY_FLAG:
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.getResultStatus();
                    // Status 9000 shows no toast. 8000 shows the pending text, 6001 the cancel
                    // text, and any other status the failure text.
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast(R.string.recharge_pendding);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showToast(R.string.recharge_cancel);
                        } else {
                            showToast(R.string.recharge_failed);
                        }
                    }

                    // needCheckPayStatus is a shared static flag. It is false only for 6001 and
                    // true for every other status, including 9000 and 8000.
                    if (TextUtils.equals(resultStatus, "6001")) {
                        APIConstant.needCheckPayStatus = false;
                    } else {
                        APIConstant.needCheckPayStatus = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void clickRightBtn() {
    }

    @Override
    public void clickLeftBtn() {
        // The title bar's left button and the hardware back key both use OnBackFun.
        OnBackFun();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back is always consumed here, so the system never finishes the activity on its own;
        // OnBackFun decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnBackFun();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * After a load without error, the page gets a goBack call and its reply decides. An empty
     * reply, a reply without isClose, or one that fails to parse closes the activity; isClose true
     * closes it; isClose false keeps it open and leaves navigation to the page. Before such a
     * load, or after an error, the activity closes at once.
     */
    private void OnBackFun() {
        if (loadSucc) {
            mWebView.callHandler("goBack", null, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (TextUtils.isEmpty(data)) {
                        finishWebActivity();
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.has(ISCLOSE)) {
                            if (json.getBoolean(ISCLOSE)) {
                                finishWebActivity();
                            }
                        } else {
                            finishWebActivity();
                        }
                    } catch (Exception e) {
                        finishWebActivity();
                    }
                }
            });
        } else {
            finishWebActivity();
        }
    }

    /**
     * Destroys the progress bar, detaches and destroys the WebView, sets RESULT_OK and finishes.
     * closeWebView, receiveSuccess, the left button and back handling all close through here.
     * popToVc with needFinish calls finish directly instead.
     */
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
        // The result is RESULT_OK on every path through this method, whether the page finished
        // normally or not.
        setResult(RESULT_OK);
        AutoWebActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
