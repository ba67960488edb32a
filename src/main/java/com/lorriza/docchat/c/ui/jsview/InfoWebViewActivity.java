/*
 * Shows a web page in a BridgeWebView with a thin progress strip, a loading dialog and a refresh
 * button that takes the page's place after a failed load. onCreate reads the url, title and
 * paper-card flag from the Intent, builds the strip, starts the load, and installs the page
 * clients and the JavaScript handlers the page can call to close the screen. loadUrl resets
 * mErrorCode and onReceivedError overwrites it; onPageFinished then reads it to set loadSucc and
 * choose between the page and the refresh button. The back key, the title-bar back button and the
 * page handlers all end in finishWebActivity.
 */
package com.lorriza.docchat.c.ui.jsview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.SlowlyProgressBar;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class InfoWebViewActivity extends BaseTopActivity {

    /**
     * Key in the JSON the page returns from its goBack handler; a true value closes the screen.
     */
    private static final String ISCLOSE = "isClose";
    /**
     * Value mErrorCode holds while no load error has been reported; WebViewClient error codes are
     * negative, so any reported error differs from it.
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
    private String mTitle;
    private String mUrl;
    /**
     * Last load error code, reset to SUCCESS_CODE by loadUrl before every load.
     */
    private int mErrorCode;
    boolean isPaperCard;
    /**
     * True only after onPageFinished saw no error for the current load; OnBackFun uses it on the
     * adviser page.
     */
    boolean loadSucc = false;

    /**
     * Packs the extras that handleIntent reads back under the same keys "url", "title" and
     * "isPaperCard".
     */
    public static Intent getStartIntent(Context context, String url, String title, boolean isPaperCard) {
        Intent intent = new Intent(context, InfoWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isPaperCard", isPaperCard);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_web_view);
        setMode(MODE_LEFT_TITLE);
        // handleIntent runs after setContentView because it sets a download listener on mWebView.
        // It runs before setViewData because loadUrl needs mUrl with any paper-card parameters
        // already appended.
        handleIntent();
        setTitleText(mTitle);
        setViewData();
        // The dialog is built after the load has started. The progress callbacks that use it
        // arrive on the main thread only after onCreate returns, so it exists by then.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载中...");
    }

    private void setViewData() {
        // The strip is sized from the screen width in pixels and given a height of 2.
        slowlyProgressBar = new SlowlyProgressBar(mProgressTv, getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);
        // The load starts before the clients are set, but all of this runs in one main-thread
        // pass, so the clients are in place before any callback is delivered.
        loadUrl(mUrl);
        setupViewActions();
    }

    private void setupViewActions() {
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stored before the bridge client handles the error, so the onPageFinished that
                // follows the failure shows the refresh button.
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucc = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: a failed host lookup reports -2, so mErrorCode is -2 here and the page
                // is hidden behind the refresh button. A clean load leaves 0 and shows the page.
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

        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.setProgress(newProgress);
                    // The dialog appears while progress is under 10 and goes away once it passes
                    // 95. For example, 5 shows it, 60 leaves it as it is, and 100 dismisses it.
                    // The strip check means nothing happens after finishWebActivity has cleared
                    // the strip.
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

        // finishActivity, backCheck and submit all just close the screen; the page's data and
        // callback are not used.
        mWebView.registerHandler("finishActivity", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                finishWebActivity();
            }
        });

        mWebView.registerHandler("backCheck", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                finishWebActivity();
            }
        });

        mWebView.registerHandler("submit", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                finishWebActivity();
            }
        });

        // Shows a success toast before closing; the page gets no reply.
        mWebView.registerHandler("submitSuc", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                ToastUtil.showToast(mActivity, getString(R.string.calling_card_suc));
                finishWebActivity();
            }
        });
    }

    @Override
    public void clickLeftBtn() {
        OnBackFun();
    }

    /**
     * 加载url
     */
    private void loadUrl(String url) {
        // Cleared before each load, so a back press during loading counts as not loaded.
        loadSucc = false;
        if (mWebView != null) {
            // Reset only when a WebView exists, since that is the only case where a load starts.
            mErrorCode = SUCCESS_CODE;
            mWebView.loadUrl(url);
        }
    }

    /**
     * 处理传入的Intent
     */
    private void handleIntent() {
        // With no extras, mUrl and mTitle stay null and no download listener is set.
        if (getIntent() != null && getIntent().getExtras() != null) {

            // An empty extra is ignored and leaves the field unchanged.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("url"))) {
                mUrl = getIntent().getExtras().getString("url");
            }

            if (!TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                mTitle = getIntent().getExtras().getString("title");
            }

            isPaperCard = getIntent().getBooleanExtra("isPaperCard", false);
            if (isPaperCard) {
                // Appends the current user's details to the url as query parameters in the order
                // name, phoneNum, userId, token, skipping each empty one. The name is added with
                // no separator in front, so the passed url must already end where a parameter can
                // begin; for example "page?" becomes "page?name=A&phoneNum=1".
                User user = UserManager.getInstance().getCurrentUser();
                if (user == null) {
                    // With no signed-in user this returns at once, leaving the url as passed and
                    // also skipping the download listener below.
                    return;
                }
                if (!StringUtil.isNullOrEmpty(user.getName())) {
                    mUrl += "name=" + user.getName();
                }
                if (!StringUtil.isNullOrEmpty(user.getPhoneNum())) {
                    mUrl += "&phoneNum=" + user.getPhoneNum();
                }
                if (!StringUtil.isNullOrEmpty(user.getId())) {
                    mUrl += "&userId=" + user.getId();
                }
                if (!StringUtil.isNullOrEmpty(user.getSessionToken())) {
                    mUrl += "&token=" + user.getSessionToken();
                }
            }

            // A download started by the page is handed to the system as an ACTION_VIEW intent for
            // its URL instead of being saved by the WebView.
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * 关闭页面
     */
    public void finishWebActivity() {
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        // The WebView is taken out of its layout before destroy is called on it.
        if (mWebLayout != null && mWebView != null) {
            mWebLayout.removeView(mWebView);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        // The caller always receives RESULT_OK, whichever path closed the screen.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Refresh discards the old strip and runs setViewData again. That builds a new strip, reloads
     * mUrl and installs fresh clients and bridge handlers in place of the old ones.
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
        if (mWebView != null && mWebView.getUrl() != null) {
            // Only the adviser edit page decides for itself whether back closes the screen; any
            // other page, or no page yet, closes at once.
            if (mWebView.getUrl().toString().contains("apply_doctor/adviserModify.html")) {
                // When that page did not load, the screen closes here, and the goBack call below
                // is still made.
                if (!loadSucc) {
                    finishWebActivity();
                }
                // Asks the page's goBack handler and passes its reply to goBackButton, which
                // closes only on {"isClose": true}.
                mWebView.callHandler("goBack", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        goBackButton(data);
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
     * 处理后退键回调数据
     */
    private void goBackButton(String data) {
        // Empty replies, replies without isClose, false values and text that is not valid JSON all
        // leave the screen open; parse errors are swallowed.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has(ISCLOSE)) {
                    if (jsonObject.getBoolean(ISCLOSE)) {
                        finishWebActivity();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the system never finishes the activity by itself; OnBackFun
        // alone decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnBackFun();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
