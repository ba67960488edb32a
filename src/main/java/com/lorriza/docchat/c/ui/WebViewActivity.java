/*
 * Builds its start intent from a title and a URL, and loads the URL into an in-page web view with
 * scripts and DOM storage turned on. Back walks the page history before it leaves the screen, and
 * the view is destroyed when the screen closes.
 */
package com.lorriza.docchat.c.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

/**
 * Shows one web page (user licence, withdraw and red package explanations) under the given title.
 */
public class WebViewActivity extends BaseTopActivity {

    @Bind(R.id.webview_content)
    WebView mWebView;

    /**
     * Callers start the screen with this intent; the "title" and "url" keys must match the ones
     * onCreate reads.
     */
    public static Intent getStartIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setMode(MODE_LEFT_TITLE);
        setTitleText(getIntent().getStringExtra("title"));

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page instead of handing over to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing url extra leaves the page blank instead of passing null to loadUrl.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web history; only when none is left does it close the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Frees the web view's resources; the view must not be used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
