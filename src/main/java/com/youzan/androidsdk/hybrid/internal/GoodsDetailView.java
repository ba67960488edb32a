package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GoodsDetailView extends FrameLayout implements View.OnClickListener {

    private WhitelistWebView webView;
    private ImageView imageView;

    public GoodsDetailView(Context context) {
        super(context);
        initLayouts(context);
    }

    public GoodsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initLayouts(Context context) {
        imageView = new ImageView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WhitelistWebView(context);
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, lp);
    }

    public void setData(String content) {
        webView.loadContent(content);
    }

    @Override
    public void onClick(View view) {

    }
}
