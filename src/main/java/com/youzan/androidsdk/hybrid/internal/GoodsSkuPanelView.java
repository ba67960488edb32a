/*
 * Builds and drives a product option panel. A product card sits at the top, with a detail
 * container below it that holds the option selector, a divider, the quantity control and optional
 * message inputs, and an action bar of add-to-cart and buy buttons under that. Button clicks go to
 * a SkuPresenter created over this view, which calls back for loading state, errors, login,
 * closing and opening the buy page. setData must run before selections are handled, because
 * onSkuSelected, getPrice, reset and the getters read the rules and detail model it stores. Each
 * option change arrives through onSkuSelected, which records the full match and refreshes the
 * price range and stock.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsMessageModel;

import java.util.Collections;
import java.util.List;

public class GoodsSkuPanelView extends RelativeLayout implements
        View.OnClickListener, SkuSelectionCallback, SkuContract.SkuFormView, SkuPanel {

    private SkuContract.SkuActions presenter;

    private ProductCardView titleView;
    private SkuSelectorView skuListView;
    private GoodsMessageListView messageView;
    private QuantityPanel quantityView;

    private LinearLayout actionLayout;
    private TextView addCartButton;
    private TextView buyNowButton;

    private DetailContainer detailContainer;
    private LinearLayout contentLayout;

    private OnClickListener closeListener;
    private BuyOrAddCartListener buyOrAddCartListener;

    private PromotionRule promotionRule;
    private GoodsPriceHelper priceRule;

    private SkuIndex skuRule;
    private GoodsDetailModel goodsDetail;
    /**
     * Null until every dimension has a choice. It is set by onSkuSelected and cleared by reset.
     */
    @Nullable
    private MatchedSku matchSkuItem;
    private String selectedDesc;
    /**
     * Names of the dimensions that still lack a choice. reset refills it with every dimension name
     * from the rule.
     */
    private String[] unselectedDimen;
    /**
     * Only read in the STATE_BOTH case of updateButtons.
     */
    private boolean hideAddCart = false;

    private View dividerView;
    /**
     * True between showButtonLoading and hideLoading. While it is set, updateButtons leaves the
     * buttons alone, so the in-progress label is not overwritten.
     */
    private boolean requesting = false;

    public GoodsSkuPanelView(Context context) {
        super(context);
        init(context);
    }

    public GoodsSkuPanelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Order matters: views are created in initViews before initLayouts gives them params and
     * attaches them, and the BELOW rules there read ids assigned in initViews.
     */
    private void init(Context context) {
        initPresenter(context);
        initViews(context);
        initLayouts(context);
        initHooks(context);
    }

    private void initPresenter(Context context) {
        presenter = new SkuPresenter(this);
    }

    private void initViews(Context context) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        int contentGapV = Ui.DimenUtils.dpToPx(16.0f);
        int contentGapH = Ui.DimenUtils.dpToPx(8.0f);

        // Generated ids let the RelativeLayout BELOW rules in initLayouts refer to the product
        // card and this container.
        DetailContainer container = detailContainer = new DetailContainer(context);
        container.setId(Ui.ViewUtils.generateId());

        LinearLayout layout = contentLayout = new LinearLayout(context);
        layout.setId(Ui.ViewUtils.generateId());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(contentGapH, 0, contentGapH, contentGapV);

        ProductCardView productCardView = titleView = new ProductCardView(context);
        productCardView.setId(Ui.ViewUtils.generateId());

        SkuSelectorView listView = skuListView = new SkuSelectorView(context);
        // Each selection change made in the selector comes back to onSkuSelected.
        listView.setSelectListener(this);

        GoodsMessageListView messageListView = messageView = new GoodsMessageListView(context);

        View v = dividerView = new View(context);
        v.setBackgroundColor(0xFFE5E5E5);

        QuantityPanel spin = quantityView = new QuantityPanel(context);
        LinearLayout buttons = actionLayout = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);

        TextView addItem = addCartButton = new TextView(context);
        addItem.setClickable(true);
        addItem.setEnabled(true);
        addItem.setTextSize(18.0f);
        addItem.setMaxEms(5);
        addItem.setGravity(Gravity.CENTER);
        addItem.setSingleLine();
        addItem.setTextColor(Color.WHITE);
        // Both buttons route their clicks through onClick, which forwards them to the presenter.
        addItem.setOnClickListener(this);

        TextView buyItem = buyNowButton = new TextView(context);
        buyItem.setClickable(true);
        buyItem.setTypeface(Typeface.DEFAULT);
        buyItem.setTextSize(18.0f);
        buyItem.setMaxEms(5);
        buyItem.setGravity(Gravity.CENTER);
        buyItem.setSingleLine();
        buyItem.setTextColor(Color.WHITE);
        buyItem.setOnClickListener(this);
    }

    private void initHooks(Context context) {

    }

    /**
     * Stacks the product card at the top, the detail container below it and the action bar below
     * the container. The selector, divider and quantity views only get their params here; setData
     * attaches them to contentLayout later.
     */
    private void initLayouts(Context context) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        int gapV = Ui.DimenUtils.dpToPx(4.0f);
        int buttonHeight = Ui.DimenUtils.dpToPx(48.0f);

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(ALIGN_PARENT_TOP);
        titleView.setLayoutParams(titleLayoutParams);

        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        detailContainer.setLayoutParams(containerLayoutParams);

        ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentLayout.setLayoutParams(contentLayoutParams);
        detailContainer.addView(contentLayout);

        LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skuListView.setLayoutParams(listLayoutParams);

        LinearLayout.LayoutParams dividingLineLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Ui.DimenUtils.DIVIDER_0_75_DP);
        dividingLineLayoutParams.setMargins(0, gapV, 0, 0);
        dividerView.setLayoutParams(dividingLineLayoutParams);

        LinearLayout.LayoutParams quantityLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quantityView.setLayoutParams(quantityLayoutParams);

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        buttonLayoutParams.addRule(RelativeLayout.BELOW, detailContainer.getId());
        actionLayout.setLayoutParams(buttonLayoutParams);

        LinearLayout.LayoutParams addCartLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both buttons get weight 1, so they split the bar evenly when both are visible, and the
        // remaining one fills it when the other is GONE.
        addCartLayoutParams.weight = 1.0f;
        addCartButton.setLayoutParams(addCartLayoutParams);
        actionLayout.addView(addCartButton);

        LinearLayout.LayoutParams buyNowLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buyNowLayoutParams.weight = 1.0f;
        buyNowButton.setLayoutParams(buyNowLayoutParams);
        actionLayout.addView(buyNowButton);

        addView(titleView);
        addView(detailContainer);
        addView(actionLayout);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onClick(View v) {
        // Identity check against the two buttons; clicks from any other view are ignored.
        if (v == buyNowButton) {
            presenter.onBuyClick(buyNowButton);
        } else if (v == addCartButton) {
            presenter.onAddCartClick(addCartButton);
        }
    }

    @Override
    public void dismissDialog() {
        // Selections, messages, quantity and the product card are cleared before the listeners are
        // notified.
        reset();
        if (closeListener != null) {
            // The close listener receives null rather than a view here.
            closeListener.onClick(null);
        }
        if (buyOrAddCartListener != null) buyOrAddCartListener.onAddCart();
    }

    @Override
    public void openBuyPage(String url) {
        reset();
        if (closeListener != null) {
            closeListener.onClick(null);
        }
        if (closeListener != null) {
            closeListener.onClick(null);
        }
        if (buyOrAddCartListener != null) buyOrAddCartListener.onBuy(url);
    }

    @Override
    public void goToLogin() {
        // Asks the hybrid side for user info with the need_login flag set to true.
        HybridEventBus.instance.sendWithData("getUserInfo", "{\"need_login\":true}");
    }

    @Override
    public void showButtonLoading(TextView v) {
        // Both buttons are disabled, but only the clicked one shows the in-progress text;
        // hideLoading restores both labels.
        requesting = true;
        buyNowButton.setEnabled(false);
        addCartButton.setEnabled(false);
        v.setText(getResources().getString(R.string.yzappsdk_sku_request_in_progress));
    }

    @Override
    public void hideLoading() {
        // Does nothing unless a request is in flight, so calling it without a prior
        // showButtonLoading leaves the buttons untouched.
        if (requesting) {
            requesting = false;
            buyNowButton.setEnabled(true);
            addCartButton.setEnabled(true);
            buyNowButton.setText(getResources().getString(R.string.yzappsdk_sku_go_next));
            addCartButton.setText(getResources().getString(R.string.yzappsdk_sku_add_cart));
        }
    }

    @Override
    public void updateButtons(@SkuSourceMarker int source) {
        // While a request is in flight, the buttons keep their disabled loading state whatever
        // source is passed.
        if (requesting) {
            return;
        }
        switch (source) {
            case STATE_NEXT:
                addCartButton.setVisibility(View.GONE);
                buyNowButton.setVisibility(View.VISIBLE);
                buyNowButton.setText(R.string.yzappsdk_sku_go_next);
                buyNowButton.setBackgroundDrawable(Ui.DrawableFactory.createButtonSelector());
                break;

            case STATE_ADD_CART:
                buyNowButton.setVisibility(View.GONE);
                addCartButton.setVisibility(View.VISIBLE);
                addCartButton.setText(R.string.yzappsdk_sku_add_cart);
                addCartButton.setBackgroundDrawable(Ui.DrawableFactory.createButtonSelector());
                break;

            // In STATE_BOTH, add-cart can still be hidden by the hideAddCart flag from setData.
            // Buy gets the primary selector and add-cart the alternate one.
            case STATE_BOTH:
                buyNowButton.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(hideAddCart ? View.GONE : View.VISIBLE);
                buyNowButton.setBackgroundDrawable(Ui.DrawableFactory.createButtonSelector());
                addCartButton.setBackgroundDrawable(Ui.DrawableFactory.createAltButtonSelector());
                buyNowButton.setText(R.string.yzappsdk_sku_buy_now);
                addCartButton.setText(R.string.yzappsdk_sku_add_cart);
                break;

            // STATE_NONE and any unknown value leave visibility, text and backgrounds unchanged.
            default:
                break;
        }
    }

    public void setPanelColor(int panelColor) {
        contentLayout.setBackgroundColor(panelColor);
        titleView.setContainerBackground(new ColorDrawable(panelColor));
    }

    /**
     * The same listener is wired to the product card's close control and reused by dismissDialog,
     * openBuyPage and refreshSku.
     */
    public void setOnCloseListener(OnClickListener listener) {//SKU界面关闭的监听
        closeListener = listener;
        titleView.setOnCloseListener(listener);
    }

    @Override
    public void setData(GoodsDetailModel detailModel, SkuIndex skuRule, PromotionRule promotionRule,
                        GoodsPriceHelper priceRule, boolean hideAddCart) {
        this.hideAddCart = hideAddCart;
        this.skuRule = skuRule;
        this.priceRule = priceRule;
        this.promotionRule = promotionRule;
        this.goodsDetail = detailModel;

        boolean hasDiscount = priceRule.hasDiscount();

        titleView.setHasDiscount(hasDiscount);
        titleView.setPriceText(priceRule.getPriceRange());
        titleView.setOriginalPrice(priceRule.getOriginalPriceRange());
        // Falls back to a fixed placeholder image when the model's thumbnail URL is null or empty.
        String thumbUrl = TextUtils.isEmpty(detailModel.getPicThumbUrl())
                ? "https://img.cdn.example/public_files/placeholder.png" :
                detailModel.getPicThumbUrl();
        titleView.setThumbUrl(thumbUrl);
        titleView.setTitle(detailModel.getTitle());
        titleView.setDiscountText(priceRule.getDiscountTip());

        // contentLayout is rebuilt on each call, so calling setData again does not stack duplicate
        // children. The selector and divider are added only when the rule reports it is ready.
        contentLayout.removeAllViews();
        if (skuRule.isReady()) {
            skuListView.setRule(skuRule);
            skuListView.setTagBackground(Ui.DrawableFactory.createPriceSelector(hasDiscount));
            contentLayout.addView(skuListView);
            contentLayout.addView(dividerView);
        }

        quantityView.setQuotaCount(detailModel.getBuyQuota());
        quantityView.setGoodsQuantity(detailModel.getNum());
        quantityView.refresh();
        contentLayout.addView(quantityView);

        // Zero stock disables both buttons; any other value, including a negative one, enables
        // them.
        buyNowButton.setEnabled(detailModel.getNum() != 0);
        addCartButton.setEnabled(detailModel.getNum() != 0);

        List<GoodsMessageModel> messageModels = detailModel.getMessages();
        // Message inputs are added only when the model has at least one message; a null or empty
        // list skips them.
        if (messageModels != null && messageModels.size() > 0) {
            messageView.setMessageModels(messageModels);
            contentLayout.addView(messageView);
        }
    }

    @Override
    public String[] getUnselectedDimen() {
        return unselectedDimen;
    }

    @Override
    public String getSelectedDesc() {
        return selectedDesc;
    }

    @Override
    public @Nullable MatchedSku getMatchSkuItem() {
        return matchSkuItem;
    }

    @Override
    public void refreshSku() {
        // Passes this view to the close listener without resetting first. closeListener must have
        // been set through setOnCloseListener before this runs.
        closeListener.onClick(this);
    }

    @Override
    public void showErrorMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isReadyToSubmit() {
        // Two checks run in order, selection first and then messages. The message of each
        // IllegalStateException is toasted, and the first failure returns false, so a message
        // error shows only once the selection passes.
        boolean isReady = false;

        try {
            getSkuItem();
        } catch (IllegalStateException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return isReady;
        }

        try {
            getMessage();
            isReady = true;
        } catch (IllegalStateException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return isReady;
    }

    @Override
    public MatchedSku getSkuItem() throws IllegalStateException {
        // Declared to throw IllegalStateException, which isReadyToSubmit catches and shows as a
        // toast.
        return skuListView != null ? skuListView.getSelectedSku() : null;
    }

    @Override
    public double getPrice() {
        // With a full match, it returns the discount price when the rule has fixed prices and the
        // option's own price otherwise. Without a full match, it returns the item's base price.
        if (matchSkuItem != null) {
            return skuRule.hasFixedPrices() ? matchSkuItem.discountPrice : matchSkuItem.price;
        } else {
            return goodsDetail.getPrice();
        }
    }

    @Override
    public int getQuantity() {
        return quantityView.getSkuQuantity();
    }

    @Override
    public String getMessage() throws IllegalStateException {
        return messageView != null ? messageView.getMessages() : null;
    }

    @Override
    public String getKdtId() {
        return goodsDetail.getKdtId();
    }

    @Override
    public String getGoodsId() {
        return goodsDetail.getNumIid();
    }

    @Override
    public int getActivityType() {
        return promotionRule.getPromotionType();
    }

    @Override
    public String getActivityId() {
        return promotionRule.getPromotionId();
    }

    @Override
    public String getActivityAlias() {
        return promotionRule.getPromotionAlias();
    }

    /**
     * The matchedSku argument may be a partial match even when matchSkuItem ends up null, and its
     * price lists and stock are still used below.
     */
    @Override
    public void onSkuSelected(@Nullable MatchedSku matchedSku, @NonNull String[] unselectedDimensions,
                              String selectedDesc) {
        // the matched sku only counts once every dimension is selected
        matchSkuItem = unselectedDimensions.length == 0 ? matchedSku : null;
        this.unselectedDimen = unselectedDimensions;
        this.selectedDesc = selectedDesc;

        // With no matched object at all, the whole item's lists from the price rule are used.
        // Example: prices [12.0, 15.0] display the range 12.0 to 15.0.
        List<Double> oPrices;
        if (matchedSku != null) {
            oPrices = matchedSku.originalPrices;
        } else {
            oPrices = priceRule.getOriginalPrices();
        }
        List<Double> prices;
        if (matchedSku != null) {
            prices = matchedSku.prices;
        } else {
            prices = priceRule.getSkuPrices();
        }
        // Both lists must be non-empty, since Collections.min and max throw on an empty
        // collection.
        double currentMin = Collections.min(prices);
        double currentMax = Collections.max(prices);

        if (titleView != null) {
            // Original prices are shown only when the rule reports a discount; otherwise they are
            // hidden and only the current range is set.
            if (priceRule.hasDiscount()) {
                double curOMin = Collections.min(oPrices);
                double curOMax = Collections.max(oPrices);
                titleView.setOriginalPriceRange(curOMin, curOMax);
                titleView.setPriceRange(currentMin, currentMax);
            } else {
                titleView.setOriginalPriceHidden(true);
                titleView.setPriceRange(currentMin, currentMax);
            }
        }

        if (quantityView != null) {
            // Stock comes from the matched object, even a partial one, and otherwise from the
            // item's total count.
            int quantity = matchedSku != null ? matchedSku.stock : goodsDetail.getNum();
            quantityView.setSkuQuantity(quantity);
            quantityView.refresh();
        }
    }//SKU 改变的监听

    @Override
    public void reset() {
        if (messageView != null) {
            messageView.reset();
        }
        if (skuListView != null) {
            matchSkuItem = null;
            selectedDesc = null;
            skuListView.reset();
            unselectedDimen = skuRule.getDimensionNames();
        }
        if (quantityView != null) {
            quantityView.reset();
        }
        if (titleView != null) {
            titleView.reset();
        }//重新设置SKU dismiss后重置
    }

    public void setOnBuyOrAddCartClickListener(BuyOrAddCartListener listener) {//添加购物按钮的监听
        this.buyOrAddCartListener = listener;
    }
}
