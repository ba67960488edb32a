/*
 * Shows a clickable promotion banner on the paid-order page: a title in a DividingTextView and a
 * wallpaper image loaded from a URL. setData fills both from the order's promotion extension. A
 * tap anywhere on the view opens the extension's detail URL through the page router.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.component.text.DividingTextView;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class PaidPromotionView extends LinearLayout implements View.OnClickListener, PageRouterAware {

    private DividingTextView dividingText;
    private ImageStub wallpaper;
    private TradePaidModel paidData;
    private PageRouter pageRouter;

    public PaidPromotionView(final Context context) {
        super(context);
        init(context);
    }

    public PaidPromotionView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(VERTICAL);
        // The whole view is the click target, and bindViews registers this view as its own
        // listener.
        setClickable(true);
        inflate(context, R.layout.yzappsdk_layout_paid_promotion, this);
        bindViews(context);
    }

    private void bindViews(Context context) {
        dividingText = (DividingTextView) findViewById(R.id.yzappsdk_dividing);
        wallpaper = (ImageStub) findViewById(R.id.yzappsdk_wallpaper);
        setOnClickListener(this);
    }

    public void setData(@NonNull final TradePaidModel data) {
        paidData = data;
        // Without a promotion extension the views keep their previous content, though the model is
        // still stored.
        if (data.getPaidPromotionExt() != null) {
            dividingText.setTextDesc(data.getPaidPromotionExt().getTitle());
            wallpaper.setImageURI(data.getPaidPromotionExt().getImgUrl());
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come before setData, or when there is no promotion extension, do nothing.
        if (paidData != null && paidData.getPaidPromotionExt() != null) {
            PageNavigator.navigate(getContext(), paidData.getPaidPromotionExt().getDetailUrl(), getPageRouter());
        }
    }

    @Override
    public void setPageRouter(final PageRouter pageRouter) {
        this.pageRouter = pageRouter;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
