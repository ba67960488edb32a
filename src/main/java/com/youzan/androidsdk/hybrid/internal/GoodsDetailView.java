/*
 * A vertical product-detail column made of an image banner, a summary, an optional promotion row,
 * an optional SKU selection row and a pull-down hint text, plus a web view for the description
 * content once setData is called. init creates all the views and gives them layout params, but
 * only the banner and summary are added at that point. bindGoods adds or removes the optional rows
 * based on the given models and re-appends the hint text after them. Clicks on the SKU row pass
 * through this view to the listener set with setOnSkuFormListener.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.component.text.DividingTextView;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsImageModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情中的
 *    * 轮播
 *    * 基本属性
 *    * 活动列表
 *    * 属性选择
 *
 */

public class GoodsDetailView extends LinearLayout implements View.OnClickListener {

    /**
     * Created on the first setData call and appended at the bottom of the column.
     */
    private WhitelistWebView webView;
    private ImageView imageView;
    private BannerView        bannerView;
    private GoodsInfoView     summaryView;
    private PromotionTagView  promotionView;
    private SkuSelectedView   skuForm;
    private DividingTextView  dividingText;

    /**
     * When this is null, clicks on the SKU row are ignored.
     */
    @Nullable
    private OnClickListener skuListener;

    public GoodsDetailView(Context context) {
        super(context);
        init(context);
    }

    public GoodsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Orientation is set first, and the views must exist before initLayouts gives them their
     * layout params.
     */
    private void init(Context context) {
        initOrientation(context);
        initViews(context);
        initLayouts(context);
        afterInit(context);
    }

    private void initOrientation(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    private void initViews(Context context) {

        bannerView = new BannerView(context);

        summaryView = new GoodsInfoView(context);
        summaryView.setBackgroundColor(Color.WHITE);

        promotionView = new PromotionTagView(context);
        // Its top divider is hidden; when added, this row comes directly after the summary.
        promotionView.setTopDividerHidden(true);

        skuForm = new SkuSelectedView(context);

        dividingText = new DividingTextView(context);
        dividingText.setTextDesc(getResources()
                .getString(R.string.yzappsdk_basic_pull_down));
    }

    private void initLayouts(Context context) {
        // Used as the 12dp margin above and below the SKU row.
        final int formPadding = Ui.DimenUtils.dpToPx(12);
        LinearLayout.LayoutParams layout;
        layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(layout);
        addView(bannerView);

        layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        summaryView.setLayoutParams(layout);
        addView(summaryView);

        // optional, added in bindGoods if non-empty
        layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        promotionView.setLayoutParams(layout);

        // optional, added in bindGoods if non-empty
        layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setMargins(0, formPadding, 0, formPadding);
        skuForm.setLayoutParams(layout);

        layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The hint text gets HORIZONTAL_MARGIN on both sides, 20dp above it and 42dp below it.
        layout.setMargins(Ui.DimenUtils.HORIZONTAL_MARGIN, Ui.DimenUtils.dpToPx(20),
                Ui.DimenUtils.HORIZONTAL_MARGIN, Ui.DimenUtils.dpToPx(42));
        dividingText.setLayoutParams(layout);

    }

    private void afterInit(Context context) {

    }

    /**
     * Call order matters here. The hint text is removed first and added back at the end, so it
     * stays after the optional rows, and which rows are present follows the current data. For
     * example, binding once with promotions and then again without them removes the promotion row
     * while the hint text stays in place. The parent checks stop a view already in the column from
     * being added twice. The summary receives the inverse of isSetBuyRecord together with the
     * price helper's discount flag.
     */
    public void bindGoods(GoodsDetailModel data, ShopStatusModel shopStatusModel, SkuIndex model, PromotionRule promotionRule, GoodsPriceHelper priceHelper) {
        final boolean hasDiscount = priceHelper.hasDiscount();

        List<String> images = getBannerImages(data);
        if (null != images)
            bannerView.setData(images);

        summaryView.bindData(data, priceHelper, !shopStatusModel.isSetBuyRecord(), hasDiscount);

        removeView(dividingText);
        if (promotionRule.hasDialogItems()) {
            promotionView.setData(promotionRule);
            if (promotionView.getParent() == null) {
                addView(promotionView);
            }
        } else {
            if (promotionView.getParent() != null)
                removeView(promotionView);
        }

        String[] selectionNames = model.getDimensionNames();
        // The dimension names control the SKU row. Null or empty names remove it; otherwise the
        // row shows the names and this view becomes its click listener.
        if (selectionNames != null && selectionNames.length > 0) {
            skuForm.setData(selectionNames);
            skuForm.setOnClickListener(this);
            if (skuForm.getParent() == null) {
                addView(skuForm);
            }
        } else {
            if (skuForm.getParent() != null) {
                removeView(skuForm);
            }
        }
        addView(dividingText);

    }

    /**
     * Maps each image model to its URL, keeping the order. A null or empty list yields a single
     * fixed fallback URL instead, so the result is never empty.
     */
    private List<String> getBannerImages(GoodsDetailModel data) {
        List<GoodsImageModel> innerImages = data.getItemImgs();
        List<String> outputImages = new ArrayList<>();

        if (innerImages != null && innerImages.size() > 0) {
            for (GoodsImageModel innerImage : innerImages) {
                outputImages.add(innerImage.getUrl());
            }
            return outputImages;
        } else {
            outputImages.add("https://images.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png");
            return outputImages;
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the SKU row are forwarded. skuListener is read at click time, so it can
        // be set after binding.
        if (skuForm == v) {
            if (null != skuListener)
                skuListener.onClick(v);
        }

    }

    /**
     * Updates the SKU row's displayed selection without re-binding. The overload below takes an
     * already formatted string.
     */
    public void setSkuFormData(String[] selectedTagNames) {
        if (null != skuForm) {
            skuForm.setData(selectedTagNames);
        }
    }

    public void setSkuFormData(String showStr) {
        if (null != skuForm) {
            skuForm.setData(showStr);
        }
    }

    /**
     * 设置属性选择方式
     *
     * @param listener 监听器
     */
    public void setOnSkuFormListener(@Nullable OnClickListener listener) {
        skuListener = listener;
    }

    @Nullable
    public SkuSelectedView getSelectionForm() {
        return skuForm;
    }

    public void setDividingDesc(String text) {
        dividingText.setTextDesc(text);
    }

    public void setOnTitlePressedListener(OnLongClickListener l) {
        summaryView.setOnTitlePressedListener(l);
    }

    public TextView getGoodsTitleView() {
        return summaryView.getGoodsTitleView();
    }

    /**
     * The web content part, built the first time content is set.
     */
    private void initWebLayouts(Context context) {
        imageView = new ImageView(context);
        webView = new WhitelistWebView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, lp);
    }

    /**
     * The first call builds the web view and appends it at the end of the column with match-parent
     * size. Later calls reuse it and only reload the content.
     */
    public void setData(String content) {
        if (webView == null) {
            initWebLayouts(getContext());
        }
        webView.loadContent(content);
    }


}
