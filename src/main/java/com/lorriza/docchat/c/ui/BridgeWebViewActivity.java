/*
 * Hosts a web page in a BridgeWebView and links it to native features through named JavaScript
 * bridge handlers for sharing, picking and making a payment, going back or closing, and refreshing
 * user info. The getStartIntent overloads pack the url, title and doctor ids that handleIntent
 * reads in onCreate. After that, setViewData loads the page with custom headers and registers the
 * handlers. A payment starts with the page's selectPayment call and goes through PaymentDialog, an
 * AccountTask request, and then AlipayUtils, WXHelper or a direct status check; prepayId and
 * isCheckStatus set on success make onResume ask the page to check the payment once the user
 * returns. The back key and the title bar's left button both go through OnBackFun, and every
 * closing path ends in finishWebActivity.
 */
package com.lorriza.docchat.c.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.alipay.Result;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.PwdPayDialogHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.c.utils.NetworkUtil;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.PaymentDialog;
import com.lorriza.docchat.c.view.SlowlyProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class BridgeWebViewActivity extends BaseTopActivity {
    /**
     * Payment type strings stored in mPayType; they are sent with the payment request and with
     * checkPaymentStatus, and postPaymentSucc matches them with contains.
     */
    public static final String PAY_TYPE_WX = "wx_pay";
    public static final String PAY_TYPE_ALI = "ali_pay";
    public static final String PAY_TYPE_BALANCE = "sys_pay";
    /**
     * Error code treated as no error: loadUrl resets mErrorCode to it before each load, and
     * onPageFinished shows the page only if it is still this value.
     */
    public static final int SUCCESS_CODE = 0;
    @Bind(R.id.web_view)
    BridgeWebView mWebView;
    @Bind(R.id.progress_tv)
    TextView mProgressTv;
    @Bind(R.id.refresh_btn)
    LinearLayout mRefreshBtn;
    @Bind(R.id.web_layout)
    RelativeLayout mWebLayout;
    private String mUrl;
    /**
     * Last code passed to onReceivedError; it stays set until the next loadUrl, so the
     * onPageFinished that follows a failed load shows the refresh button.
     */
    private int mErrorCode;
    /**
     * Dialog from the latest showWehatDialog call; each call replaces it.
     */
    private Dialog mShareDialog;
    /**
     * 是否是朋友圈
     */
    boolean isTimeLine;
    /**
     * Created by setViewData and nulled by finishWebActivity and the refresh button;
     * onProgressChanged skips all work while it is null.
     */
    private SlowlyProgressBar slowlyProgressBar;
    /**
     * Shown while load progress is below 10 and dismissed once it passes 95.
     */
    ProgressDialog mProgressDialog;
    private String mTitle;
    /**
     * True only after onPageFinished saw no recorded error; OnBackFun uses it to decide between
     * closing at once and asking the page first.
     */
    boolean loadSucc = false;

    /**
     * handleIntent ignores an empty url or title, so the matching field keeps its earlier value.
     */
    public static Intent getStartIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * With isRegister true, handleIntent appends the current user's fields to the url before
     * loading.
     */
    public static Intent getStartIntent(Context context, String url, String title, boolean isRegister) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isRegister", isRegister);
        return intent;
    }

    /**
     * doctorId is read back with getStringExtra and is used by the payment requests and as the
     * guard in startDoctorInfo.
     */
    public static Intent getStartIntent(Context context, String url, String title, String doctorId) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("doctorId", doctorId);
        return intent;
    }

    /**
     * Builds on the doctorId overload; doctormainId ends up as the userId extra that
     * startDoctorInfo sends to DoctorInfoNewActivity.
     */
    public static Intent getStartIntent(Context context, String url, String title, String doctorId, String mainDocId) {
        Intent intent = getStartIntent(context, url, title, doctorId);
        intent.putExtra("doctormainId", mainDocId);
        return intent;
    }

    /**
     * mpayname becomes payName, which is shown in the password dialog and makes onResume check the
     * network before checking status.
     */
    public static Intent getStartIntent(Context context, String url, String title, String doctorId, String mainDocId, String mPayName) {
        Intent intent = getStartIntent(context, url, title, doctorId, mainDocId);
        intent.putExtra("mpayname", mPayName);
        return intent;
    }

    /**
     * The flag is stored under isad and read into the isad field.
     */
    public static Intent getStartIntent(Context context, String url, String title, String doctorId, boolean flag) {
        Intent intent = getStartIntent(context, url, title, doctorId);
        intent.putExtra("isad", flag);
        return intent;
    }

    /**
     * price, tradeName, tradeDetail and balance are filled by the selectPayment handler; price is
     * reused by every later payment request and by a password retry.
     */
    private float price;
    private String tradeName;
    private String tradeDetail;
    private float balance;
    /**
     * Set when a payment request succeeds; onResume clears it before checking, so only the first
     * resume after a payment triggers a status check.
     */
    private boolean isCheckStatus;
    private String doctorId;
    private String payName;
    /**
     * Id returned by the payment request and sent back to the page in checkPaymentStatus.
     */
    private String prepayId;
    private String doctorMainId;
    /**
     * Chosen in the payment dialog; it selects the branch in postPaymentSucc.
     */
    private String mPayType;
    private boolean isad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_web_view);
        setMode(MODE_LEFT_TITLE);
        // handleIntent must run first because setTitleText and setViewData read the mTitle and
        // mUrl it fills.
        handleIntent();
        setTitleText(mTitle);
        setViewData();

        // Built after setViewData has started the load, so the progress callback needs this dialog
        // to exist before the first progress report.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage("正在加载中...");

    }

    /**
     * Also called by the refresh button, so each call makes a new progress bar, loads the url
     * again with fresh headers and registers shareChannels again.
     */
    private void setViewData() {

        // The progress bar spans the display width and is 2 units high.
        slowlyProgressBar = new SlowlyProgressBar(mProgressTv,
                getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);
        Map<String, String> map = new HashMap<>();
        String versionName = "";
        try {
            // If the lookup fails, versionName stays as first set and the version header is still
            // sent.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Session headers are added only when APIConstant.isOwnHost accepts the url; the version
        // header goes with every url.
        if (APIConstant.isOwnHost(mUrl)) {
            map.put("x-docchat-user-id", UserManager.getInstance().getUserId());
            map.put("x-docchat-session-token", UserManager.getInstance().getUserSessionToken());
        }
        map.put("x-docchat-app-version", versionName);
        loadUrl(mUrl, map);
        setupViewActions();

        // The page sends JSON with optional title, desc, url and img, and a missing key stays an
        // empty string; for example {"title":"A","url":"u"} shares with empty desc and img. Empty
        // data, or data that is not JSON, shows no dialog.
        mWebView.registerHandler("shareChannels", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    String title = "";
                    String desc = "";
                    String img = "";
                    String url = "";
                    try {
                        JSONObject object = new JSONObject(data);
                        if (object.has("title")) {
                            title = object.getString("title");
                        }
                        if (object.has("desc")) {
                            desc = object.getString("desc");
                        }
                        if (object.has("url")) {
                            url = object.getString("url");
                        }
                        if (object.has("img")) {
                            img = object.getString("img");
                        }

                        showWehatDialog(BridgeWebViewActivity.this, url, title, desc, img);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void setupViewActions() {
        // The subclass calls super in both overrides so the bridge client keeps its own handling
        // of the page.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Records the code for onPageFinished, which runs after a failed load and decides
                // what is shown.
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucc = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For example, a host lookup failure leaves mErrorCode at
                // WebViewClient.ERROR_HOST_LOOKUP (-2), so the web view is hidden and the refresh
                // button appears.
                if (mErrorCode == SUCCESS_CODE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.GONE);

                    loadSucc = true;
                } else {
                    loadSucc = false;
                    mWebView.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }

        });
        // DefaultHandler takes bridge messages that arrive without a registered handler name.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.setProgress(newProgress);
                    // Only the two ends of the range act: progress 5 shows the dialog, 50 leaves
                    // it as is, and 100 dismisses it.
                    if (newProgress < 10 && !mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    if (newProgress > 95 && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }

        });

        // DOM storage is enabled so pages can use localStorage and sessionStorage.
        mWebView.getSettings().setDomStorageEnabled(true);
        // Needs price, tradeDetail, tradeName and balance; a missing key or bad JSON throws and is
        // swallowed, so no dialog appears. The dialog's full flag is balance >= price; for example
        // balance 30.0 and price 50.0 give false, with the balance text "30.0".
        mWebView.registerHandler("selectPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    price = (float) jsonObject.getDouble("price");
                    tradeDetail = jsonObject.getString("tradeDetail");
                    tradeName = jsonObject.getString("tradeName");
                    balance = (float) jsonObject.getDouble("balance");
                    showPaymentDialog(balance >= price, balance + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Closes when the current url is the success page; startDoctorInfo then runs in every
        // case, and it does nothing while doctorId is null or empty.
        mWebView.registerHandler("backCheck", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 检查回退 判断是不是成功界面 如果是成功界面则关闭当前h5界面
                if (mWebView.getUrl().toString().contains("member-recharge/succPayment.html"))
                    finishWebActivity();

                startDoctorInfo();
            }
        });

        mWebView.registerHandler("becomeBroker", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Refreshes the stored user info; the page gets no reply.
                UserManager.getInstance().updateUserInfo();
            }
        });

        // Both login and finishActivity just close the screen.
        mWebView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finishWebActivity();
            }
        });

        mWebView.registerHandler("finishActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finishWebActivity();
            }
        });
    }

    @Override
    public void clickLeftBtn() {
        OnBackFun();
    }

    /**
     * Resets loadSucc and mErrorCode before each load so an earlier failure does not hide the new
     * page. A null map loads without headers, though setViewData always passes one.
     */
    private void loadUrl(String url, Map<String, String> map) {
        loadSucc = false;
        if (mWebView != null) {
            mErrorCode = SUCCESS_CODE;
            if (map != null) {
                mWebView.loadUrl(url, map);
            } else {
                mWebView.loadUrl(url);
            }
        }
    }

    private void handleIntent() {
        // Each string extra replaces its field only when it is non-empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("url"))) {
                mUrl = getIntent().getExtras().getString("url");
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                mTitle = getIntent().getExtras().getString("title");
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("doctormainId"))) {
                doctorMainId = getIntent().getExtras().getString("doctormainId");
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("mpayname"))) {
                payName = getIntent().getExtras().getString("mpayname");
            }
            isad = getIntent().getBooleanExtra("isad", false);
            doctorId = getIntent().getStringExtra("doctorId");
            isRegister = getIntent().getBooleanExtra("isRegister", false);

            // User fields are appended directly to mUrl in the order name, phoneNum, userId,
            // token, each only when non-empty; for example name "A" and phone "1" add
            // "name=A&phoneNum=1".
            if (isRegister) {
                if (UserManager.getInstance().getCurrentUser() != null) {
                    User user = UserManager.getInstance().getCurrentUser();
                    if (!StringUtil.isNullOrEmpty(user.getName()))
                        mUrl += "name=" + user.getName();
                    if (!StringUtil.isNullOrEmpty(user.getPhoneNum()))
                        mUrl += "&phoneNum=" + user.getPhoneNum();
                    if (!StringUtil.isNullOrEmpty(user.getId()))
                        mUrl += "&userId=" + user.getId();
                    if (!StringUtil.isNullOrEmpty(user.getSessionToken()))
                        mUrl += "&token=" + user.getSessionToken();
                }
            }

            // Any download the page starts is handed to an ACTION_VIEW intent for its url; this
            // listener is set only when the intent has extras.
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

    /**
     * Removes the web view from its layout before destroying it. It sets APIConstant.needLoadUser
     * and returns RESULT_OK, and every closing path in this screen ends here.
     */
    public void finishWebActivity() {
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        if (mWebView != null) {
            if (mWebLayout != null) {
                mWebLayout.removeView(mWebView);
            }
            mWebView.destroy();
        }
        APIConstant.needLoadUser = true;
        setResult(Activity.RESULT_OK);
        finish();

    }

    /**
     * The old progress bar is destroyed before setViewData makes a new one for the reload.
     */
    @OnClick({R.id.refresh_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.destroy();
                    slowlyProgressBar = null;
                }
                setViewData();
                break;
        }
    }

    /**
     * Closes at once when there is no web view or url, or when the url matches none of the known
     * pages; matching pages are asked by the bridge whether to close.
     */
    private void OnBackFun() {
        if (mWebView != null && mWebView.getUrl() != null) {
            if (mWebView.getUrl().toString().contains("apply_doctor/adviserWel.html")
                    || mWebView.getUrl().toString().contains("apply_doctor/newAdviser.html")
                    || mWebView.getUrl().toString().contains("apply_doctor/adviserModify.html")) {
                // A page that failed to load cannot answer the bridge, so it is closed directly.
                if (!loadSucc) {
                    finishWebActivity();
                } else {
                    // Both backButton and goBack are called; a reply with isClose true to either
                    // one closes the screen.
                    mWebView.callHandler("backButton", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            goBackButton(data);
                        }
                    });

                    mWebView.callHandler("goBack", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            goBackButton(data);
                        }
                    });
                }
            } else if (mWebView.getUrl().toString().contains("advertising")) {
                // If the page did not load, the screen closes and goBack is still sent. A reply
                // with isPaySuc true opens the doctor info, false or an empty reply closes the
                // screen, and invalid JSON does nothing.
                if (!loadSucc) {
                    finishWebActivity();
                }
                mWebView.callHandler("goBack", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                boolean isPaySuc = jsonObject.getBoolean("isPaySuc");
                                if (isPaySuc) {
                                    startDoctorInfo();
                                } else {
                                    finishWebActivity();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            finishWebActivity();
                        }
                    }
                });
            } else {
                finishWebActivity();
            }
        } else {
            finishWebActivity();
        }
    }

    /**
     * Closes only when the reply is JSON with isClose true, as in {"isClose":true}; an empty
     * reply, text that is not JSON, or false leaves the page open.
     */
    private void goBackButton(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has(ISCLOSE) && jsonObject.getBoolean(ISCLOSE))
                    finishWebActivity();
            } catch (Exception e) {
            }
        }
    }

    private static final String ISCLOSE = "isClose";

    /**
     * Opens a dialog at the bottom of the screen, as wide as the display, with two share buttons;
     * a tap outside it cancels it.
     */
    public void showWehatDialog(Context mContext, final String url, final String title,
                                final String desc, final String img) {
        mShareDialog = new Dialog(mContext, R.style.loading_dialog);

        View addView = LayoutInflater.from(mContext).inflate(R.layout.wechat_share_item_url, null);

        mShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mShareDialog.setContentView(addView);

        mShareDialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams p = mShareDialog.getWindow().getAttributes();

        p.width = mContext.getResources().getDisplayMetrics().widthPixels;

        mShareDialog.getWindow().setAttributes(p);

        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_friend:
                        isTimeLine = false;
                        break;
                    case R.id.share_timeline:
                        isTimeLine = true;
                        break;
                }
                // The image loads asynchronously and the dialog is dismissed without waiting.
                // WXHelper shares only from onLoadingComplete, so if the image fails to load
                // nothing is shared.
                try {
                    ImageLoader.getInstance().loadImage(img,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    WXHelper.getInstance().shareWebPage(
                                            BridgeWebViewActivity.this, url, title, desc,
                                            loadedImage, isTimeLine);
                                }
                            });
                } catch (Exception e) {
                }
                if (mShareDialog != null)
                    mShareDialog.dismiss();
            }
        };
        addView.findViewById(R.id.share_friend).setOnClickListener(onClickListener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(onClickListener);

        mShareDialog.show();
    }

    /**
     * The back key is always consumed here and OnBackFun decides whether to close; other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinish;
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //按下的如果是BACK
            OnBackFun();
            isFinish = true;
        } else {
            isFinish = super.onKeyDown(keyCode, event);
        }
        return isFinish;
    }

    private boolean isRegister;

    @Override
    protected void onResume() {
        super.onResume();
        // When payName is set, the network is checked first; otherwise the page is asked to check
        // the status straight away.
        if (isCheckStatus) {
            isCheckStatus = false;
            if (!StringUtil.isNullOrEmpty(payName)) {
                checkStatusAfter();
            } else
                checkStatus();
        }
    }

    /**
     * While offline, the dialog's retry button calls this method again, so it repeats until the
     * network is up or the user cancels.
     */
    private void checkStatusAfter() {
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
                .setPositiveButton(R.string.pay_webview_error_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkStatusAfter();
                            }
                        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 回调h5，检查状态
     */
    private void checkStatus() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("prepayId", prepayId);
        jsonObject.addProperty("userId", UserManager.getInstance().getUserId());
        jsonObject.addProperty("token", UserManager.getInstance().getUserSessionToken());
        jsonObject.addProperty("payType", mPayType);
        mWebView.callHandler("checkPaymentStatus", jsonObject.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * full and balance go to setBalanceEmpty; which option is clicked sets mPayType before the
     * request.
     */
    private void showPaymentDialog(boolean full, String balance) {
        PaymentDialog paymentDialog = new PaymentDialog(this, new PaymentDialog.PaymentClick() {
            @Override
            public void payClick(int type) {
                switch (type) {
                    case PaymentDialog.WX_PAY:
                        mPayType = PAY_TYPE_WX;
                        postPayment();
                        break;
                    case PaymentDialog.ALI_PAY:
                        mPayType = PAY_TYPE_ALI;
                        postPayment();
                        break;
                    case PaymentDialog.BALANCE_PAY:
                        // Balance payment does nothing when there is no current user; it asks the
                        // user to set a payment password when none exists, and asks for the
                        // password otherwise.
                        if (UserManager.getInstance().getCurrentUser() != null)
                            if (!UserManager.getInstance().getCurrentUser().isHasPayPwd()) {
                                showSetPwdDialog();
                            } else {
                                mPayType = PAY_TYPE_BALANCE;
                                showPwdDialog(price);
                            }
                        break;
                }
            }

            @Override
            public void discountClick(boolean isChecked) {

            }
        });
        paymentDialog.showBalancePay().setBalanceEmpty(full, balance).showDialog();
    }

    /**
     * Confirming opens ResetPasswordActivity to set the payment password.
     */
    void showSetPwdDialog() {
        new CustomDialog(this).setTitle("设置支付密码").
                setTitleSize(19).
                setMessage("为了保障您的资金安全,首次使用余额支付时,需要先设置支付密码。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(BridgeWebViewActivity.this, ResetPasswordActivity.class));
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Used for the wallet-free payment types: the request sends doctorId, price and mPayType, and
     * a reply missing prepayId or timestamp throws in onSuccess.
     */
    public void postPayment() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        new AccountTask().postPayment(this, doctorId, price, mPayType,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        progressDialog.setMessage(getString(R.string.pay_waiting));
                        progressDialog.show();
                        // Touches outside the dialog are ignored while the request runs.
                        progressDialog.setCanceledOnTouchOutside(false);
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        prepayId = bean.getAsJsonObject().get("prepayId").getAsString();
                        long timestamp = bean.getAsJsonObject().get("timestamp").getAsLong();
                        isCheckStatus = true;
                        postPaymentSucc(mPayType, prepayId, timestamp);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(BridgeWebViewActivity.this, bean.getMsg());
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
     * Runs only when doctorId is non-empty; it passes doctorMainId as userId, uses CLEAR_TOP, and
     * then closes this screen.
     */
    public void startDoctorInfo() {
        if (!StringUtil.isNullOrEmpty(doctorId)) {
            Intent intent = new Intent(this, DoctorInfoNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", doctorMainId);
            startActivity(intent);
            finishWebActivity();
        }
    }

    /**
     * Sends the entered password with the balance payment request; failure code 1524 shows
     * postPaymentFail, and other failures show only a toast.
     */
    private void showPwdDialog(float money) {
        PwdPayDialogHelper.showPwdDialog(this, getString(R.string.please_write_pwd), money, payName, new PwdPayDialogHelper.PwdInputCallback() {
            @Override
            public void onInputFinish(String pwd) {
                new AccountTask().postProductPaymentForAd(BridgeWebViewActivity.this, doctorId, price, mPayType, pwd,
                        new AsyncTaskListener<JsonElement>() {
                            @Override
                            public void onStart() {
                                showProgressDialog(R.string.pay_waiting);
                            }

                            @Override
                            public void onSuccess(JsonElement bean) {
                                prepayId = bean.getAsJsonObject().get("prepayId").getAsString();
                                long timestamp = bean.getAsJsonObject().get("timestamp").getAsLong();
                                isCheckStatus = true;
                                postPaymentSucc(mPayType, prepayId, timestamp);
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                super.onFailure(bean);
                                showToast(bean.getMsg());
                                if (bean.getCode() == 1524) {
                                    postPaymentFail();
                                }
                            }

                            @Override
                            public void onFinish() {
                                dismissProgressDialog();
                            }
                        });
            }
        });
    }

    /**
     * Matches the type with contains. Balance payment needs no outside app, so it asks the page to
     * check at once; the other two types rely on onResume once their outside flow returns.
     */
    public void postPaymentSucc(String type, String paymentId, long timestamp) {
        prepayId = paymentId;
        isCheckStatus = true;
        if (type.contains(PAY_TYPE_ALI)) {
            // price becomes text such as "50.0" for 50.0f, and the result comes back to mHandler.
            AlipayUtils.aliPay(this, paymentId, price + "", tradeName, tradeDetail,
                    APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mHandler);
        } else if (type.contains(PAY_TYPE_WX)) {
            // The timestamp is passed as text, with this class name as the return target.
            WXHelper.getInstance().pay(this, paymentId, timestamp + "",
                    BridgeWebViewActivity.class.getName());
        } else if (type.contains(PAY_TYPE_BALANCE)) {
            checkStatus();
        }
    }

    /**
     * "Forgot password" opens ResetPasswordActivity and "Retry" asks again for the password with
     * the same price.
     */
    public void postPaymentFail() {
        new CustomDialog(this).setTitle("支付密码错误,请重试").
                setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(BridgeWebViewActivity.this,
                                ResetPasswordActivity.class));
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

    /**
     * Handles AlipayUtils.SDK_PAY_FLAG messages, whose obj is the result string: status "9000"
     * does nothing, "8000" shows recharge_pendding, and any other status shows recharge_failed.
     * The payment status itself is checked from onResume.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayUtils.SDK_PAY_FLAG: {
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showToast(BridgeWebViewActivity.this,
                                    R.string.recharge_pendding);
                        } else {
                            ToastUtil.showToast(BridgeWebViewActivity.this,
                                    R.string.recharge_failed);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


}
