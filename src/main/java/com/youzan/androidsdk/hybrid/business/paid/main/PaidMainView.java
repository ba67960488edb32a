/*
 * Shows the result page for a paid order. load hands an order number to a presenter, which calls
 * back showPaidData or showError. showPaidData rebuilds the vertical child list each time.
 * Finished or waiting orders get a summary, a button group, an optional promotion block and a
 * coupon dialog. Any other state gets a failure layout whose button opens the order detail. Child
 * views report taps through the summary listener callbacks, which navigate, share or reload, all
 * using the router set through setPageRouter.
 */
package com.youzan.androidsdk.hybrid.business.paid.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.account.Shop;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.HybridEventBus;
import com.youzan.androidsdk.hybrid.internal.Ui;
import com.youzan.androidsdk.hybrid.internal.Page;
import com.youzan.androidsdk.hybrid.internal.PageNavigator;
import com.youzan.androidsdk.hybrid.internal.PageRouter;
import com.youzan.androidsdk.hybrid.internal.PageRouterAware;
import com.youzan.androidsdk.hybrid.internal.PaidButtonGroup;
import com.youzan.androidsdk.hybrid.internal.PaidConstants;
import com.youzan.androidsdk.hybrid.internal.PaidCouponDialog;
import com.youzan.androidsdk.hybrid.internal.PaidPresenterImpl;
import com.youzan.androidsdk.hybrid.internal.PaidPromotionView;
import com.youzan.androidsdk.hybrid.internal.PaidSummaryView;
import com.youzan.androidsdk.hybrid.internal.PaidUrlMatcher;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public final class PaidMainView extends LinearLayout implements PaidConstants.SummaryListener,
        PaidConstants.PaidView, Page, PageRouterAware {

    private PaidSummaryView summaryView;
    private PaidPromotionView promotionView;
    private PaidCouponDialog fissionView;
    private PaidButtonGroup buttonsView;
    /**
     * Inflated once without being attached, and added only when an order is neither finished nor
     * waiting.
     */
    private View failedView;
    private PaidPresenterImpl presenter;
    private PageRouter pageRouter;
    /**
     * Cached for sharePage; a later null result clears it.
     */
    private TradePaidModel paidData;

    public PaidMainView(Context context) {
        super(context);
        init(context);
    }

    public PaidMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaidMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        configure(context);
        createViews(context);
        initLayouts(context);
    }

    private void configure(Context context) {
        // Vertical order on screen follows the addView order in showPaidData.
        setOrientation(VERTICAL);
        setOverScrollMode(OVER_SCROLL_NEVER);

        presenter = new PaidPresenterImpl(this);
    }

    private void createViews(Context context) {
        summaryView = new PaidSummaryView(context);
        promotionView = new PaidPromotionView(context);
        buttonsView = new PaidButtonGroup(context);
        // Passing the parent lets the layout params resolve, while attachToRoot false keeps the
        // view detached until it is needed.
        failedView = LayoutInflater.from(context).inflate(R.layout.yzappsdk_layout_paid_failed, this, false);
        fissionView = new PaidCouponDialog(context);
    }

    private void initLayouts(Context context) {
        // One 10dp gap, used above the buttons and below the promotion block.
        final int dividerHeight = Ui.DimenUtils.dpToPx(10.0F);
        LinearLayout.LayoutParams sumParas = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        summaryView.setLayoutParams(sumParas);
        summaryView.setListener(this);

        LinearLayout.LayoutParams btnParas = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParas.setMargins(0, dividerHeight, 0, 0);
        buttonsView.setLayoutParams(btnParas);
        // Summary and buttons share this view as listener, so their taps end in the on...Click
        // methods below.
        buttonsView.setListener(this);

        LinearLayout.LayoutParams proParas = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        proParas.setMargins(0, 0, 0, dividerHeight);
        promotionView.setLayoutParams(proParas);

        LinearLayout.LayoutParams errParas = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The failure layout fills the whole page.
        failedView.setLayoutParams(errParas);
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
        summaryView.setPageRouter(pageRouter);
        promotionView.setPageRouter(pageRouter);
        // The coupon dialog gets the router too, so its links can navigate.
        fissionView.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }

    public void load(String no) {
        // An empty or null number is ignored, and the presenter keeps any number it had before.
        if (!TextUtils.isEmpty(no)) {
            presenter.setOrderNo(no);
            presenter.start();
        }
    }

    @Override
    public int getPageType() {
        return 19;
    }

    @Override
    public void sharePage() {
        // Shares only when data is loaded, sharing is allowed and share data is present; otherwise
        // nothing is sent.
        if (paidData != null && paidData.isAllowShare() && paidData.getShare() != null) {
            // forward the share data of the paid result
            HybridEventBus.instance.sendWithData("returnShareData", paidData.getShare().toJson());
        }
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        // Declines every file result.
        return false;
    }

    @Override
    public String getTitle() {
        // Falls back to the resource title when the shop name is null or empty.
        String title = Shop.getShopName();
        if (TextUtils.isEmpty(title)) {
            title = getContext().getString(R.string.yzappsdk_trade_paid_title);
        }
        return title;
    }

    @Override
    public void sync(YouzanToken token) {
        // Reloads on every token change, whatever the token.
        reload();
    }

    @Override
    public void reload() {
        // Reuses the order number from the last successful load call.
        presenter.start();
    }

    @Override
    public void initialize() {
        HybridEventBus.instance.send("webReady");
    }

    @Override
    public void showPaidData(final TradePaidModel data) {
        paidData = data; // cache the data

        if (data != null && data.getOrder() != null) {
            // Clearing first keeps repeated results from stacking duplicate children. With null
            // data or a null order, the previous children stay on screen.
            removeAllViews();
            if (PaidUrlMatcher.isOrderFinished(data) || PaidUrlMatcher.isOrderWaiting(data)) {
                summaryView.setData(data);
                buttonsView.setData(data);
                addView(summaryView);
                addView(buttonsView);
                // Both the extension object and its flag are required; the same holds for the
                // coupon dialog.
                if (data.getPaidPromotionExt() != null && data.isPaidPromotion()) {
                    promotionView.setData(data);
                    addView(promotionView);
                }
                if (data.getFissionExt() != null && data.isHasFission()) {
                    fissionView.setData(data);
                    // The dialog is shown again on every result that qualifies, including after a
                    // reload.
                    fissionView.show();
                }
            } else {
                addView(failedView);
                // The click listener is replaced on each failed result and reads that result's
                // order.
                failedView.findViewById(R.id.yzappsdk_check_order).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null detail URL makes the button do nothing.
                        if (data.getOrder().getDetailUrl() != null) {
                            PageNavigator.navigate(getContext(), data.getOrder().getDetailUrl(), getPageRouter());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showError(Exception ex) {
        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Always reports that it cannot scroll, in either direction.
        return false;
    }

    @Override
    public void onCheckCouponClick(String url) {
        PageNavigator.navigate(getContext(), url, getPageRouter());
    }

    @Override
    public void onShareClick() {
        sharePage();
    }

    @Override
    public void onDetailClick(String orderUrl) {
        PageNavigator.navigate(getContext(), orderUrl, getPageRouter());
    }

    @Override
    public void onConfirmClick() {
        // Confirming re-fetches the paid result for the same order.
        reload();
    }
}
