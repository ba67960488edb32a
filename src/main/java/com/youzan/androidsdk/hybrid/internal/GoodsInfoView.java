/*
 * Builds a vertical product summary entirely in code. From top to bottom it holds a title, a price
 * row with a discount tag, a struck-through original price, a row with three columns for delivery
 * fee, stock and sold count, and a thin divider. Construction creates every child with its styling
 * and leaves them empty. bindData later fills them from a goods model and a price helper and sets
 * which optional views are shown. The title view is exposed so callers can attach a long-press
 * listener or use it directly.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

final class GoodsInfoView extends LinearLayout {

    /**
     * Longer titles are cut at the second line and end with an ellipsis.
     */
    private static final int MAX_TITLE_LINES = 2;

    private TextView titleView;
    private TextView priceView;
    private TextView discountTagView;
    private TextView deliveryFeeView;
    private TextView stockLeftView;
    private TextView soldNumView;
    private TextView originalPriceView;

    /**
     * Both constructors run the same two setup steps in the same order, so children are laid out
     * vertically whichever constructor inflates the view.
     */
    public GoodsInfoView(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public GoodsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The three margin sizes below serve as the horizontal inset, the vertical gap between rows,
     * and the padding inside the discount tag.
     */
    private void initLayouts(Context context) {
        final int dimenMargin = Ui.DimenUtils.dpToPx(8f);
        final int dimenMarginVertical = Ui.DimenUtils.dpToPx(4f);
        final int dimenMarginTiny = Ui.DimenUtils.dpToPx(2f);

        titleView = new TextView(context);
        // Long click is enabled up front so a listener added through setOnTitlePressedListener
        // receives presses.
        titleView.setLongClickable(true);
        titleView.setMaxLines(MAX_TITLE_LINES);
        titleView.setTextSize(18);
        titleView.setTextColor(0xff515151);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLP.setMargins(dimenMargin, dimenMarginVertical, dimenMargin, dimenMarginVertical);
        titleView.setLayoutParams(titleLP);
        addView(titleView);

        // The price and discount tag share a horizontal row that centers them vertically, so the
        // smaller tag text lines up with the larger price.
        LinearLayout priceLayout = new LinearLayout(context);
        priceLayout.setGravity(Gravity.CENTER_VERTICAL);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 真实价格
        priceView = new TextView(context);
        priceView.setGravity(Gravity.CENTER_VERTICAL);
        priceView.setTextColor(0xffff6600);
        priceView.setTextSize(24);
        priceView.setSingleLine();
        LinearLayout.LayoutParams realPriceViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceLayout.addView(priceView, realPriceViewLP);

        // 优惠标签
        discountTagView = new TextView(context);
        discountTagView.setGravity(Gravity.CENTER_VERTICAL);
        discountTagView.setTextColor(0xffffffff);
        discountTagView.setTextSize(12);
        discountTagView.setSingleLine();
        // Fill and border use the same color, so the tag reads as a solid label with padding
        // around the text.
        discountTagView.setBackgroundDrawable(Ui.DrawableFactory.createFilledBorderedShape(
            1, 0xffff4444, 0xffff4444)
        );
        discountTagView.setPadding(dimenMarginTiny, 0, dimenMarginTiny, 0);
        LinearLayout.LayoutParams discountTitleViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        discountTitleViewLP.setMargins(dimenMargin, 0, dimenMargin, 0);
        // The tag starts invisible and is shown or removed by bindData, depending on whether the
        // price helper supplies a discount tip.
        discountTagView.setVisibility(View.INVISIBLE);
        priceLayout.addView(discountTagView, discountTitleViewLP);

        // The row wraps its content, so its width follows the price and tag.
        LinearLayout.LayoutParams priceLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceLayoutLP.setMargins(dimenMargin, 0, dimenMargin, dimenMarginVertical);
        addView(priceLayout, priceLayoutLP);

        originalPriceView = new TextView(context);
        originalPriceView.setTextSize(12);
        originalPriceView.setSingleLine();
        originalPriceView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        originalPriceView.setTextColor(0xff999999);
        // The flags are set directly on the paint, so strike-through and anti-aliasing replace any
        // earlier paint flags.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        LinearLayout.LayoutParams originalPriceViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        originalPriceViewLP.setMargins(dimenMargin, 0, dimenMargin, dimenMarginVertical);
        originalPriceView.setLayoutParams(originalPriceViewLP);
        addView(originalPriceView);

        // 底部信息
        LinearLayout stateContainer = new LinearLayout(context);
        // This row splits its width among three columns. Each has weight 1 out of a sum of 3, so
        // with a match-parent width every column gets about a third of the row; a 900 px row gives
        // roughly 300 px each, less the margins.
        stateContainer.setOrientation(LinearLayout.HORIZONTAL);
        stateContainer.setWeightSum(3F);
        LinearLayout.LayoutParams stateContainerLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stateContainerLP.setMargins(0, 0, 0, dimenMarginVertical);
        stateContainer.setLayoutParams(stateContainerLP);
        addView(stateContainer);

        //邮费
        deliveryFeeView = new TextView(context);
        deliveryFeeView.setTextSize(12);
        deliveryFeeView.setTextColor(0xff999999);
        deliveryFeeView.setSingleLine();
        deliveryFeeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams deliveryFeeViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deliveryFeeViewLP.setMargins(dimenMargin, dimenMarginVertical, dimenMargin, dimenMarginVertical);
        // The same weight is used for all three columns, which keeps fee, stock and sold counts
        // evenly spaced no matter how long each text is.
        deliveryFeeViewLP.weight = 1F;
        deliveryFeeView.setLayoutParams(deliveryFeeViewLP);
        stateContainer.addView(deliveryFeeView);

        //剩余量
        stockLeftView = new TextView(context);
        stockLeftView.setTextSize(12);
        stockLeftView.setTextColor(0xff999999);
        stockLeftView.setSingleLine();
        // The middle column is centered, the fee column is left-aligned and the sold column is
        // right-aligned, so the three read across the full width.
        stockLeftView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams stockLeftViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stockLeftViewLP.setMargins(dimenMargin, dimenMarginVertical, dimenMargin, dimenMarginVertical);
        stockLeftViewLP.weight = 1F;
        stockLeftView.setLayoutParams(stockLeftViewLP);
        stateContainer.addView(stockLeftView);

        //已售出
        soldNumView = new TextView(context);
        soldNumView.setTextSize(12);
        soldNumView.setTextColor(0xff999999);
        soldNumView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        soldNumView.setSingleLine();
        LinearLayout.LayoutParams soldNumViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        soldNumViewLP.setMargins(dimenMargin, dimenMarginVertical, dimenMargin, dimenMarginVertical);
        soldNumViewLP.weight = 1F;
        soldNumView.setLayoutParams(soldNumViewLP);
        stateContainer.addView(soldNumView);

        View dividing2 = new View(context);
        dividing2.setBackgroundColor(0xffe5e5e5);
        // The divider is 2 raw pixels tall, not a density-scaled value, so it looks thinner on
        // denser screens.
        LinearLayout.LayoutParams dividing2LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        dividing2.setLayoutParams(dividing2LP);
        addView(dividing2);
    }

    /**
     * Must run after construction, because it writes into child views created by initLayouts. The
     * price helper supplies every formatted price string. A null original price range removes that
     * line, and an empty discount tip removes the tag.
     */
    public void bindData(GoodsDetailModel data, GoodsPriceHelper priceRule, boolean hideSoldNum, boolean hasDiscount) {
        titleView.setText(data.getTitle());
        // A discounted price is drawn in the same color as the discount tag; otherwise it keeps
        // the color set at construction.
        priceView.setTextColor(hasDiscount ? 0xffff4444 : 0xffff6600);
        priceView.setGravity(Gravity.CENTER_VERTICAL);
        priceView.setText(getResources().getString(R.string.yzappsdk_basic_prefix_rmb, priceRule.getPriceRange()));

        /* original price */
        if (priceRule.getOriginalPriceRange() != null) {
            // Visibility is set on both branches, so rebinding with different data cleanly shows
            // or hides the line each time.
            originalPriceView.setVisibility(VISIBLE);
            originalPriceView.setText(getResources().getString(R.string.yzappsdk_basic_original_price, priceRule.getOriginalPriceRange()));
        } else {
            originalPriceView.setVisibility(GONE);
        }
        
        /* discount tag */
        if (!TextUtils.isEmpty(priceRule.getDiscountTip())) {
            // GONE here, unlike the INVISIBLE set at construction, lets the price row shrink when
            // there is no tip.
            discountTagView.setVisibility(View.VISIBLE);
            discountTagView.setText(priceRule.getDiscountTip());
        } else {
            discountTagView.setVisibility(View.GONE);
        }

        /* post fee */
        String postFee = PriceUtils.formatPostFee(getContext(), priceRule.getPostFee());
        // formatPostFee returns null only for a null fee, so the fee column is removed only when
        // no fee is given. Unparsable or negative fees are shown as they were given.
        if (postFee == null) {
            deliveryFeeView.setVisibility(GONE);
        } else {
            deliveryFeeView.setText(getResources().getString(R.string.yzappsdk_basic_prefix_post_fee, postFee));
            deliveryFeeView.setVisibility(View.VISIBLE);
        }

        /* number */
        stockLeftView.setText(getResources().getString(R.string.yzappsdk_basic_prefix_left, data.getNum()));
        // Stock and sold counts are formatted through string resources with prefixes, so their
        // wording is localized.
        soldNumView.setText(getResources().getString(R.string.yzappsdk_basic_prefix_sold, data.getSoldNum()));

        // The sold count is hidden last, after its text is set, so the visibility flag always wins
        // over the new text.
        updateSoldVisibility(hideSoldNum);
    }

    /**
     * Replaces any earlier long-press listener on the title.
     */
    public void setOnTitlePressedListener(View.OnLongClickListener listener) {
        titleView.setOnLongClickListener(listener);
    }

    public TextView getGoodsTitleView() {
        return titleView;
    }

    private void updateSoldVisibility(boolean hideSoldNum) {
        // INVISIBLE rather than GONE keeps the sold column's third of the row, so the stock count
        // stays centered.
        soldNumView.setVisibility(hideSoldNum ? View.INVISIBLE : View.VISIBLE);
    }
}
