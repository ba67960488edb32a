/*
 * Shows the page whose URL arrives in the launching intent inside a BridgeWebView, and gives the
 * page's JavaScript a set of named handlers for opening a picture gallery, opening the ticket
 * screen or closing. onCreate reads the intent, then setViewData starts the load through loadUrl
 * and wires the web clients and handlers. loadUrl resets the shared mErrorCode, onReceivedError
 * sets it, and onPageFinished reads it to show either the web view or the refresh button. Every
 * exit path runs through finishWebActivity, which tears down the progress bar and web view and
 * returns RESULT_OK.
 */
package com.lorriza.docchat.c.ui.jsview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.google.gson.reflect.TypeToken;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.BrowsePicturesActivity;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.citypay.CollectTicketActivity;
import com.lorriza.docchat.c.utils.GsonUtils;
import com.lorriza.docchat.c.utils.LogUtil;
import com.lorriza.docchat.c.view.SlowlyProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加载消息历史记录 历史消息跳转
 */
@SuppressLint("JavascriptInterface")
public class MessageHistoryWebViewActivity extends BaseTopActivity {

    /**
     * Value of mErrorCode meaning no error; loadUrl resets to it before each load and
     * onPageFinished compares against it.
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

    ProgressDialog mProgressDialog;
    private SlowlyProgressBar slowlyProgressBar;
    private String mUrl;
    /**
     * WebView error code seen during the current load, or SUCCESS_CODE if none arrived.
     */
    private int mErrorCode;
    boolean loadSucc = false;
    /**
     * When true, leaving this screen first starts MainTabActivity in a cleared task.
     */
    boolean isAd =false;

    /**
     * 获取启动Intent
     */
    public static Intent getStartIntent(Context context, String url) {
        // handleIntent reads this "url" extra back.
        Intent intent = new Intent(context, MessageHistoryWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    public static Intent getStartIntent(Context context, String url,boolean isAd) {
        Intent intent = getStartIntent(context,url);
        intent.putExtra("isad",isAd);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_web_view);
        setMode(MODE_LEFT_TITLE);
        // Must run before setViewData, because setViewData loads mUrl.
        handleIntent();
        setViewData();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载中...");
    }

    private void setViewData() {
        // Sized to the screen width with a height of 2; the refresh button destroys and rebuilds
        // it.
        slowlyProgressBar = new SlowlyProgressBar(mProgressTv, getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);
        loadUrl(mUrl);
        setupViewActions();
    }

    private void setupViewActions() {
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Recorded so that the onPageFinished call that follows knows this load failed.
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucc = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any error reported since the last loadUrl swaps the page for the refresh button;
                // for example, a load that fails offline sets a nonzero code, so the web view is
                // hidden.
                if (mErrorCode == SUCCESS_CODE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.GONE);
                    loadSucc = true;
                } else {
                    loadSucc = false;
                    mWebView.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }
                // The title bar follows the page title, including on error pages.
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
                    // Shows the dialog below 10 and hides it above 95, with no change in between;
                    // progress of 50 leaves the dialog as it is.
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
        // Expects JSON with an int "number" and a "pics" string array;
        // {"number":1,"pics":["a","b"]} opens the gallery at index 1. Bad JSON is caught and
        // logged, and nothing opens.
        mWebView.registerHandler("picClick", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                LogUtil.d("test", "这是html(expand方法)返回给java的数据:" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int position = jsonObject.getInt("number");
                    List<String> list = (List<String>) GsonUtils.getInstance().fromJson(jsonObject.getString("pics"), new TypeToken<List<String>>() {
                    }.getType());
                    startActivity(BrowsePicturesActivity.getStartActivity(mActivity, list, position, false, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The page can close this screen this way or through "finishActivity"; both end the same.
        mWebView.registerHandler("backCheck", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                finishWebActivity();
            }
        });

        mWebView.registerHandler("finishActivity", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                finishWebActivity();
            }
        });

        // Each field is optional: a missing price stays 0, the names stay null and checkinType
        // stays -1. The ticket screen opens before this page closes, and a parse error leaves the
        // page open.
        mWebView.registerHandler("receivedSec", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                try {
                    JSONObject object = new JSONObject(s);
                    float price = 0f;
                    String payerName = null;
                    String payerAvatar = null;
                    int type = -1;
                    if (object.has("price")) {
                        price = (float) object.getDouble("price");
                    }
                    if (object.has("payerName")) {
                        payerName = object.getString("payerName");
                    }
                    if (object.has("payerAvatar")) {
                        payerAvatar = object.getString("payerAvatar");
                    }
                    if (object.has("checkinType")) {
                        type = object.getInt("checkinType");
                    }

                    startActivity(CollectTicketActivity.getStartIntent(MessageHistoryWebViewActivity.this, "business",
                            price, payerName, payerAvatar, 0f, type));
                    finishWebActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void clickLeftBtn() {
        // The title bar's left button behaves the same as the hardware back key.
        OnBackFun();
    }

    /**
     * 加载url
     */
    private void loadUrl(String url) {
        // Cleared for each new load; only onPageFinished sets it true.
        loadSucc = false;
        Map<String, String> extraHeaders = new HashMap<>();
        // Stays empty if the package lookup fails, so the version header is still sent.
        String versionString = "";
        try {
            versionString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The user id and session token go only to URLs that APIConstant.isOwnHost accepts; the
        // version header goes to every URL.
        if (APIConstant.isOwnHost(url)) {
            extraHeaders.put("x-docchat-user-id", UserManager.getInstance().getUserId());
            extraHeaders.put("x-docchat-session-token", UserManager.getInstance().getUserSessionToken());
        }
        extraHeaders.put("x-docchat-app-version", versionString);
        // mErrorCode is reset only when a load is actually started.
        if (mWebView != null) {
            mErrorCode = SUCCESS_CODE;
            mWebView.loadUrl(url, extraHeaders);
        }
    }

    /**
     * 处理传入的Intent
     */
    private void handleIntent() {
        // An empty or missing "url" extra leaves mUrl unchanged, null on first launch.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("url"))) {
                mUrl = getIntent().getExtras().getString("url");
            }
            isAd = getIntent().getExtras().getBoolean("isad", false);
        }
    }

    /**
     * 关闭页面
     */
    public void finishWebActivity() {
        // Tears down before finishing: the progress bar first, then the web view is removed from
        // its layout before destroy. Safe to reach from several handlers because of the null
        // checks on the progress bar and layout.
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        if (mWebLayout != null) {
            mWebLayout.removeView(mWebView);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Refresh rebuilds the progress bar and reloads mUrl; setViewData also installs the clients
     * and registers the handlers again.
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

    private void OnBackFun() {
        // Starting MainTabActivity with NEW_TASK and CLEAR_TASK replaces the task, so back does
        // not return to whatever launched this screen.
        if(isAd){
            Intent intent = new Intent(this,MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finishWebActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and never goes back within web history; it always leaves this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnBackFun();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
