/*
 * Builds a product summary card in code. A white container anchored to the bottom holds the title,
 * price, discount tag, struck-through original price and a close button. A bordered thumbnail
 * frame is added after it, so it sits over the container's left side and rises above its top. The
 * constructor creates the views before laying them out, because the layout rules need every view
 * and its generated id to exist. Public setters fill in text, price and image. The first price
 * formatted through setPrice or setPriceRange is kept as the default that reset restores, unless
 * setDefaultPrice replaces it.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class ProductCardView extends RelativeLayout {

    /**
     * Thumbnail side in dp. initLayouts converts it with dpToPx and derives the container height
     * and the title's left margin from it.
     */
    private static final int THUMB_SIZE = 80;
    /**
     * Converted with dpToPx for the thumbnail margins, but used as it stands for the vertical
     * margins of the thumbnail frame, title and price.
     */
    private static final int GAP = 4;

    private TextView titleView;
    private TextView priceView;
    private ImageStub thumbView;
    private ImageView closeButton;
    private FrameLayout thumbFrame;
    private RelativeLayout mContainer;

    /* discountTag name */
    private TextView discountTagView;

    /* original price view */
    private TextView originalPriceView;

    /**
     * Price text that reset restores. It is set by the first setPrice or setPriceRange call while
     * still null, or directly by setDefaultPrice.
     */
    private String defaultPrice;

    public ProductCardView(Context context) {
        super(context);

        init(context);
    }

    /**
     * createViews must run before initLayouts, which reads the views and their ids to build the
     * relative rules.
     */
    private void init (Context context) {

        initViewsStub(context);

        createViews(context);

        initLayouts(context);

        setupListeners(context);
    }

    private void initViewsStub(Context context) {

    }

    private void createViews(Context context) {

        int thumbFrameBorderColor = 0xffececec;
        int closeSize = Ui.DimenUtils.dpToPx(10);
        int labelPaddingWidth = Ui.DimenUtils.dpToPx(2);

        thumbFrame = new FrameLayout(context);
        thumbFrame.setBackgroundDrawable(Ui.DrawableFactory.createFilledBorderedShape(5, thumbFrameBorderColor, Color.WHITE));

        thumbView = new ImageStub(context);
        thumbView.setId(Ui.ViewUtils.generateId());

        mContainer = new RelativeLayout(context);
        mContainer.setBackgroundColor(Color.WHITE);


        closeButton = new ImageView(context);
        closeButton.setClickable(true);
        // The close button's id anchors the title's LEFT_OF rule.
        closeButton.setId(Ui.ViewUtils.generateId());
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeButton.setImageDrawable(getResources().getDrawable(R.drawable.yzappsdk_icon_close));
        closeButton.setPadding(closeSize, closeSize, closeSize, closeSize);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The title's id is the anchor for the price's BELOW and ALIGN_LEFT rules.
        titleView.setId(Ui.ViewUtils.generateId());
        // With a single line and an end ellipsis, a long title is cut short instead of wrapping
        // into the price row.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(0xff515151);
        titleView.setTextSize(14);

        priceView = new TextView(context);
        priceView.setId(Ui.ViewUtils.generateId());
        priceView.setTextColor(0xffff6600);
        priceView.setSingleLine();
        priceView.setTextSize(18);

        discountTagView = new TextView(context);
        discountTagView.setId(Ui.ViewUtils.generateId());
        // Caps the tag at about five character widths.
        discountTagView.setMaxEms(5);
        discountTagView.setGravity(Gravity.CENTER_VERTICAL);
        discountTagView.setTextColor(Color.WHITE);
        discountTagView.setTextSize(12);
        discountTagView.setSingleLine();
        discountTagView.setBackgroundDrawable(Ui.DrawableFactory.createFilledBorderedShape(1, 0xffff4444, 0xffff4444));
        discountTagView.setPadding(labelPaddingWidth, 0, labelPaddingWidth, 0);

        originalPriceView = new TextView(context);
        originalPriceView.setId(Ui.ViewUtils.generateId());
        originalPriceView.setTextSize(12);
        originalPriceView.setSingleLine();
        originalPriceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        originalPriceView.setTextColor(0xff999999);
        // Paint.setFlags replaces every existing flag, so anti-aliasing is set again alongside the
        // strike-through.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    private void initLayouts(Context context) {

        int thumbViewWidth = Ui.DimenUtils.dpToPx(THUMB_SIZE);
        int thumbViewPadding = Ui.DimenUtils.dpToPx(GAP);
        int thumbFramePadding = Ui.DimenUtils.SPACING_6_DP;
        // The container height is 85% of the thumbnail size in pixels, for example 240 px gives
        // 204 px. The thumbnail frame, which is the thumbnail plus its margins, is therefore
        // taller than the container and sticks out above it.
        int mContainerHeight = (int) (thumbViewWidth * 0.85);
        int closeButtonWidth = Ui.DimenUtils.dpToPx(48);


        FrameLayout.LayoutParams thumbLayoutParams = new FrameLayout.LayoutParams(thumbViewWidth, thumbViewWidth);
        thumbLayoutParams.gravity = Gravity.CENTER;
        thumbLayoutParams.setMargins(thumbViewPadding, thumbViewPadding, thumbViewPadding, thumbViewPadding);

        // The thumbnail is centred in its frame with margins on every side, leaving a band of the
        // frame's bordered background around it.
        thumbFrame.addView(thumbView, thumbLayoutParams);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(thumbFramePadding, GAP, thumbFramePadding, GAP);
        // The frame is aligned to the bottom-left of the card, the same bottom edge the container
        // uses.
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_LEFT);
        thumbFrame.setLayoutParams(params);

        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, mContainerHeight);
        params2.addRule(ALIGN_PARENT_BOTTOM);
        mContainer.setLayoutParams(params2);

        LayoutParams closeButtonParams = new LayoutParams(closeButtonWidth, closeButtonWidth);
        closeButtonParams.addRule(ALIGN_PARENT_TOP);
        closeButtonParams.addRule(ALIGN_PARENT_RIGHT);
        mContainer.addView(closeButton, closeButtonParams);

        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin is three frame paddings plus the thumbnail width, so the title starts
        // right of the overlapping thumbnail. LEFT_OF the close button together with
        // ALIGN_PARENT_LEFT makes it end at the button.
        titleParams.setMargins(thumbFramePadding * 3 + thumbViewWidth, GAP, 0, 0);
        titleParams.addRule(LEFT_OF, closeButton.getId());
        titleParams.addRule(ALIGN_PARENT_LEFT);
        mContainer.addView(titleView, titleParams);

        LayoutParams priceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceParams.setMargins(0, GAP, 0, GAP);
        // The price, and the original price below it, share the title's left edge, so the text
        // column lines up.
        priceParams.addRule(BELOW, titleView.getId());
        priceParams.addRule(ALIGN_LEFT, titleView.getId());
        mContainer.addView(priceView, priceParams);

        LayoutParams discountTagViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The tag sits right of the price, with its bottom edge aligned to the price's bottom.
        discountTagViewParams.addRule(ALIGN_BOTTOM, priceView.getId());
        discountTagViewParams.addRule(RIGHT_OF, priceView.getId());
        discountTagViewParams.setMargins(thumbFramePadding, 0, thumbFramePadding, 0);//保持标签和其他元素一样的边距
        mContainer.addView(discountTagView, discountTagViewParams);

        LayoutParams originalPriceViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        originalPriceViewParams.addRule(ALIGN_LEFT, priceView.getId());
        originalPriceViewParams.addRule(BELOW, priceView.getId());

        mContainer.addView(originalPriceView, originalPriceViewParams);

        // The container is added before the frame, so the frame is drawn on top of it where they
        // overlap.
        addView(this.mContainer);
        addView(thumbFrame);
    }

    private void setupListeners(Context context) {

    }

    public void setOnCloseListener(View.OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }

    public void setThumbUrl(String url) {
        thumbView.setImageURI(url);
    }

    //the name of object
    public void setTitle(String title) {
        titleView.setText(title);
    }


    /**
     * The bounds are compared with exact double equality. For example, 10.0 and 10.0 give "¥
     * 10.00", while 10.0 and 25.5 give "¥ 10.00 - 25.50".
     */
    public void setPriceRange(double priceFrom, double priceTo) {
        String priceText;
        if (priceFrom == priceTo) {
            // Locale.CHINA fixes '.' as the decimal separator whatever the device locale is.
            priceText = String.format(Locale.CHINA, "¥ %.02f", priceFrom);
        } else {
            priceText = String.format(Locale.CHINA, "¥ %.02f - %.02f", priceFrom, priceTo);
        }
        priceView.setText(priceText);

        if (defaultPrice == null) {
            defaultPrice = priceText;
        }
    }

    /**
     * Formats a single price, for example 9.9 shows "¥ 9.90". Like setPriceRange, it fills
     * defaultPrice only when none is set yet.
     */
    public void setPrice(double prices) {
        String price = String.format(Locale.CHINA, "¥ %.02f", prices);
        setPriceText(price);

        if (defaultPrice == null) {
            defaultPrice = price;
        }
    }

    /**
     * Sets the text as given and never touches defaultPrice, so reset does not bring this text
     * back.
     */
    public void setPriceText(String text) {
        priceView.setText(text);
    }

    public void setContainerBackground(Drawable drawable) {
        mContainer.setBackgroundDrawable(drawable);
    }

    /* 是否有促销信息 */
    public void setHasDiscount(boolean isDiscount) {
        // Only recolours the price; the discount tag's visibility comes from setDiscountText.
        priceView.setTextColor(isDiscount ? 0xffff4444 : 0xffff6600);
    }

    /* 设置促销信息名称 */
    public void setDiscountText(String discountName) {
        // Null or empty hides the tag with GONE, so its space collapses.
        if (TextUtils.isEmpty(discountName)) {
            discountTagView.setVisibility(GONE);
        } else {
            discountTagView.setText(discountName);
            discountTagView.setVisibility(VISIBLE);
        }
    }

    /* 计算并设置原价 */
    public void setPriceList(List<Double> prices) {
        // Collections.min and max throw NoSuchElementException on an empty list. For example,
        // [12.0, 8.5, 20.0] gives the range 8.5 to 20.0.
        double priceFrom = Collections.min(prices);
        double priceTo = Collections.max(prices);
        setOriginalPriceRange(priceFrom, priceTo);
    }

    /* 设置原价 */
    public void setOriginalPrice(@Nullable String price) {
        // Null or empty hides the original price; otherwise the value is inserted into the
        // yzappsdk_sku_original_price format string.
        if (TextUtils.isEmpty(price)) {
            originalPriceView.setVisibility(GONE);
        } else {
            originalPriceView.setVisibility(VISIBLE);
            originalPriceView.setText(getResources().getString(R.string.yzappsdk_sku_original_price,price));
        }
    }

    /* 设置原价幅度 */
    public void setOriginalPriceRange(double priceFrom, double priceTo) {
        // Uses the same formatting as setPriceRange, wrapped in the original-price string
        // resource. Visibility is left as it is, so a hidden view stays hidden.
        String priceText;
        if (priceFrom == priceTo) {
            priceText = getContext().getResources().getString(R.string.yzappsdk_sku_original_price,
                    String.format(Locale.CHINA, "¥ %.02f", priceFrom));
        } else {
            priceText = getContext().getResources().getString(R.string.yzappsdk_sku_original_price,
                    String.format(Locale.CHINA, "¥ %.02f - %.02f", priceFrom, priceTo));
        }

        originalPriceView.setText(priceText);
    }

    /* 隐藏原价 */
    public void setOriginalPriceHidden(boolean isHidden) {
        originalPriceView.setVisibility(isHidden ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A fixed height of 122 + 21 + 21 = 164 dp is converted to pixels, plus one pixel, and
        // passed to resolveSize together with the parent's height spec.
        int height = Ui.DimenUtils.dpToPx(122 + 21 + 21) + 1;
        super.onMeasure(widthMeasureSpec, Ui.ViewUtils.resolveSize(heightMeasureSpec, height));
    }

    /* 设置初始显示并用于 reset 的价格显示 */
    public void setDefaultPrice(String price) {
        defaultPrice = price;
    }

    /* 重置初始的价格 */
    public void reset() {
        // A null or empty default leaves the current price text in place. The original price text
        // is always cleared, but its visibility is kept.
        if (!TextUtils.isEmpty(defaultPrice)) {
            priceView.setText(defaultPrice);
        }
        originalPriceView.setText("");
    }
}
