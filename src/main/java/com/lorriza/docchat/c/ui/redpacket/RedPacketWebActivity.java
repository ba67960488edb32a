/*
 * Hosts a bridge web page for red packets. It reads the url and title from the intent, styles the
 * red top bar, and loads the page with identity and version headers. Load state is shared through
 * `mErrorCode`: `loadUrl` resets it to `SUCCESS_CODE`, `onReceivedError` stores the failure code,
 * and `onPageFinished` uses it to show either the page or the refresh button. Progress callbacks
 * drive both a `SlowlyProgressBar` and a non-cancelable dialog. The page can call the native
 * `gotoMyWallet` handler, and the left button tears down the web view before finishing.
 */
package com.lorriza.docchat.c.ui.redpacket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.MyWalletActivity;
import com.lorriza.docchat.c.view.SlowlyProgressBar;

import java.util.HashMap;
import java.util.Map;

public class RedPacketWebActivity extends BaseTopActivity {

    /**
     * Zero is treated as "no error received" when a page finishes.
     */
    public static final int SUCCESS_CODE = 0;

    private String mTitle;
    private String mUrl;
    private int mErrorCode;
    @Bind(R.id.web_view)
    BridgeWebView mWebView;
    @Bind(R.id.progress_tv)
    TextView mProgressTv;
    @Bind(R.id.refresh_btn) LinearLayout mRefreshBtn;
    @Bind(R.id.web_layout) RelativeLayout mWebLayout;

    private SlowlyProgressBar slowlyProgressBar;
    boolean loadSucc = false;
    /**
     * Set only when the intent supplied a non-empty title. While it is false, each finished page's
     * own document title is shown instead.
     */
    private boolean hasTitle = false;
    ProgressDialog mProgressDialog;

    public static Intent getStartIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, RedPacketWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_web_view, R.color.red_packet);
        setMode(MODE_LEFT_TITLE);
        setTopBarBg(R.color.red_packet);
        setTopLeftBg(R.drawable.back_white);
        setTitleTextColor(getResources().getColor(R.color.white_sec));
        // Must precede `setViewData`, which loads `mUrl` and applies `mTitle`.
        handleIntent();
        setViewData();

        mProgressDialog = new ProgressDialog(this);
        // Because the dialog is not cancelable, the back key cannot dismiss it. Only the progress
        // callback hides it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载中...");
    }

    private void setViewData() {

        setMode(MODE_LEFT_TITLE);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitleText(mTitle);
            hasTitle = true;
        }
        // The bar spans the display width and is drawn 2 units high inside `mProgressTv`.
        slowlyProgressBar = new SlowlyProgressBar(mProgressTv, getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);

        setupViewActions();
        loadUrl(mUrl);
    }

    @Override
    public void clickLeftBtn() {
        super.clickLeftBtn();
        finishWebActivity();
    }

    public void finishWebActivity() {

        // Nulling the bar also stops `onProgressChanged` from touching the bar or the dialog for
        // any callback that arrives during teardown.
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        // The web view is detached from its parent before `destroy`.
        mWebLayout.removeView(mWebView);
        mWebView.destroy();
        finish();
    }

    private void loadUrl(String url) {
        loadSucc = false;
        if (mWebView != null) {
            // Clears any code left by a previous failed load, so this load counts as successful
            // unless `onReceivedError` reports otherwise.
            mErrorCode = SUCCESS_CODE;
            Map<String, String> map = new HashMap<String, String>();
            // Stays empty when the package lookup fails, and an empty version header is then sent.
            String versionName="";
            try {
                versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The user id and session token are added only for the app's own hosts. Other hosts
            // receive just the version header.
            if (APIConstant.isOwnHost(url)) {
                map.put("x-docchat-user-id",UserManager.getInstance().getUserId());
                map.put("x-docchat-session-token", UserManager.getInstance().getUserSessionToken());
            }
            map.put("x-docchat-app-version", versionName);
            mWebView.loadUrl(url,map);
        }
    }

    private void handleIntent() {

        // With no extras, `mUrl` stays null and `loadUrl` is still called with it.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        // Empty values are ignored, so a blank title leaves `hasTitle` false and lets the page
        // title be used.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("url"))) {
            mUrl = getIntent().getExtras().getString("url");
        }
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
            mTitle = getIntent().getExtras().getString("title");
        }

    }

    private void setupViewActions() {

        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stored before the call to super because `onPageFinished` still fires after an
                // error and reads this code to choose the error view.
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucc = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!hasTitle) {
                    setTitleText(view.getTitle());
                }

                // For example, a load that received error -2 finishes with `mErrorCode` -2, which
                // hides the web view and shows the refresh button.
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

        // The default handler receives bridge messages sent without a registered handler name.
        mWebView.setDefaultHandler(new DefaultHandler());

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.setProgress(newProgress);
                    // The dialog is shown when progress is below 10 and hidden above 95, and keeps
                    // its state in between. For example, 5 shows it, 60 leaves it showing, and 100
                    // dismisses it.
                    if(newProgress < 10&&!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    if(newProgress > 95&& mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
        mWebView.getSettings().setDomStorageEnabled(true);
        // Opens the wallet screen whenever the page calls this handler. The `data` argument is
        // ignored, and `function` is never invoked, so the page gets no reply.
        mWebView.registerHandler("gotoMyWallet", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                startActivity(new Intent(RedPacketWebActivity.this, MyWalletActivity.class));
            }

        });
    }

}
