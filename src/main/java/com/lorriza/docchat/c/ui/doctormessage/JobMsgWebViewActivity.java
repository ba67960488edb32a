/*
 * Shows a web page inside a JS-bridge WebView and lets the page drive this screen's edit and close
 * flow. onCreate reads the url extra, wires the web clients and loads the page with app-version
 * and, for its own hosts, user identity headers. onPageFinished switches between the web view and
 * a refresh button using mErrorCode, which loadUrl resets and onReceivedError sets. The right
 * button asks the page to edit via "editProfileInfo", and the page calls "finishActivity" to
 * reload and restore the button. Back presses ask the page via "goBack" after a successful load,
 * and a RESULT_OK from another screen refetches the user and reloads.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.view.SlowlyProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class JobMsgWebViewActivity extends BaseTopActivity {

    /**
     * Key read from the page's goBack reply; true closes the screen and false keeps it open.
     */
    private static final String ISCLOSE = "isClose";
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
    private String mUrl;
    /**
     * Error code of the current load; loadUrl resets it to SUCCESS_CODE and onPageFinished reads
     * it to choose between the web view and the refresh button.
     */
    private int mErrorCode;
    ProgressDialog mProgressDialog;

    /**
     * The url is read back under the same "url" key by handleIntent.
     */
    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, JobMsgWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_web_view);
        ButterKnife.bind(this);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopRightText(R.string.change);
        setTitleText("职业信息");
        // handleIntent must run before setViewData, because setViewData loads mUrl at once.
        handleIntent();
        setViewData();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载中...");
    }

    /**
     * Hides the right button while the page edits; it returns when the page calls finishActivity
     * or answers goBack with isClose false. The page's reply is ignored.
     */
    @Override
    public void clickRightBtn() {
        setMode(MODE_LEFT_TITLE);
        mWebView.callHandler("editProfileInfo", null, new CallBackFunction() {

            @Override
            public void onCallBack(String data) {

            }
        });
    }


    /**
     * True only after a page finished with no error; OnBackFun uses it to choose between asking
     * the page and closing directly.
     */
    boolean loadSucc = false;

    private void setViewData() {
        // Bar spans the display width at height 2 and is fed by onProgressChanged.
        slowlyProgressBar = new SlowlyProgressBar(mProgressTv, getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);
        loadUrl(mUrl);

        setupViewActions();
    }

    @SuppressWarnings("deprecation")
    private void setupViewActions() {

        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                // Stored so the onPageFinished call that follows the failure can show the refresh
                // button instead of the page.
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucc = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: a load that failed with a network error leaves mErrorCode nonzero, so
                // the web view stays hidden and the refresh button visible until a new loadUrl
                // resets the code.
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
                    // Shown below 10 and dismissed above 95; in between the dialog keeps its
                    // state, so a load whose first report is already above 10 never shows it.
                    if (newProgress < 10 && !mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    if (newProgress > 95 && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });

        // Lets the page use localStorage and sessionStorage.
        mWebView.getSettings().setDomStorageEnabled(true);

        // The page ends editing through this handler: it is reloaded and the right button
        // restored; the data and callback are not used.
        mWebView.registerHandler("finishActivity", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                loadUrl(mUrl);

                setMode(MODE_LEFT_TITLE_RIGHT);
            }
        });
    }

    @Override
    public void clickLeftBtn() {
        OnBackFun();
    }

    /**
     * Clears loadSucc, and mErrorCode when the view exists, so the next onPageFinished judges only
     * this load. A failed package lookup leaves version at its initial value.
     */
    private void loadUrl(final String url) {
        loadSucc = false;
        Map<String, String> map = new HashMap<String, String>();
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // User id and session token go only to hosts APIConstant.isOwnHost accepts; the
        // app-version header goes with every load.
        if (APIConstant.isOwnHost(url)) {
            map.put("x-docchat-user-id", UserManager.getInstance().getUserId());
            map.put("x-docchat-session-token", UserManager.getInstance().getUserSessionToken());
        }
        map.put("x-docchat-app-version", version);
        if (mWebView != null) {
            mErrorCode = SUCCESS_CODE;
            mWebView.loadUrl(url, map);
        }
    }

    private void handleIntent() {
        // mUrl is set only from a non-empty extra, and the download listener is installed only
        // when extras exist.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("url"))) {
                mUrl = getIntent().getExtras().getString("url");
            }

            // Downloads are handed to another app as an ACTION_VIEW intent for the download URL.
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick(R.id.refresh_btn)
    public void onClick() {
        loadUrl(mUrl);
    }

    /**
     * Shared by the title's left button and the hardware back key.
     */
    private void OnBackFun() {
        if (loadSucc) {
            mWebView.callHandler("goBack", null, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    goBackButton(data);
                }
            });
        } else {
            finishWebActivity();
        }
    }

    /**
     * Only an explicit isClose false keeps the screen open and restores the right button; empty
     * data, invalid JSON, a missing key or a non-boolean value all close it. Example:
     * {"isClose":false} stays, {} closes.
     */
    private void goBackButton(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has(ISCLOSE)) {
                    if (jsonObject.getBoolean(ISCLOSE)) {
                        finishWebActivity();
                    } else {
                        setMode(MODE_LEFT_TITLE_RIGHT);
                    }
                } else {
                    finishWebActivity();
                }
            } catch (Exception ex) {
                finishWebActivity();
            }
        } else {
            finishWebActivity();
        }
    }

    /**
     * The progress bar is released and the web view detached from its layout before destroy; every
     * close path returns RESULT_OK.
     */
    public void finishWebActivity() {
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        mWebLayout.removeView(mWebView);
        mWebView.destroy();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Back is always consumed here, so the default finish never runs and closing depends on
     * OnBackFun.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnBackFun();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result refreshes the user, and only then is the superclass called.
        if (resultCode == RESULT_OK) {
            UpdateUserInfo();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fetches the private profile; when it belongs to the current user it is stored and the page
     * reloaded to show it, while a null current user or a different id changes nothing.
     */
    public void UpdateUserInfo() {
        new AccountTask().getPrivateInfoById(this, new AsyncTaskListener<User>() {

            @Override
            public void onSuccess(User bean) {
                if (UserManager.getInstance().getCurrentUser() != null
                        && UserManager.getInstance().getCurrentUser().getId().equals(bean.getId())) {

                    UserManager.getInstance().updateUserInfo(bean);

                    loadUrl(mUrl);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
