/*
 * Shows the result block of a paid order: a status icon and label, the amount paid, a suggestion
 * line for self-fetch orders, the payment method and an optional member card entry. setData picks
 * one of three layouts from the order state through PaidUrlMatcher. Each layout sets only its own
 * subset of views, so any view a layout does not touch keeps the state left by the previous call.
 * Confirm-link taps go to the SummaryListener, and member card taps go through the page router.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class PaidSummaryView extends LinearLayout implements PageRouterAware {
    private ImageView statusIcon;
    private TextView statusLabel;
    private TextView costText;
    private TextView suggestionText;
    private TextView paymentMethodText;
    private TextView paymentMethodLabel;

    /**
     * Dividers around the middle section, hidden only in the failed layout.
     */
    private View dividingAbove;
    private View dividingBelow;

    private View paymentMethodLayout;
    private View checkCouponLayout;
    private View couponCardCheckButton;

    private PageRouter pageRouter;

    private PaidConstants.SummaryListener listener;

    public PaidSummaryView(Context context) {
        super(context);
        init(context);
    }

    public PaidSummaryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaidSummaryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initStyle(context);
        bindViews(context);
    }

    private void initStyle(Context context) {
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOrientation(VERTICAL);
    }

    private void bindViews(Context context) {
        inflate(context, R.layout.yzappsdk_layout_paid_summary, this);

        statusIcon = (ImageView) findViewById(R.id.yzappsdk_paid_summary_status_icon);
        statusLabel = (TextView) findViewById(R.id.yzappsdk_paid_summary_status_label);
        costText = (TextView) findViewById(R.id.yzappsdk_paid_cost);
        suggestionText = (TextView) findViewById(R.id.yzappsdk_paid_summary_status_suggestion);
        paymentMethodText = (TextView) findViewById(R.id.yzappsdk_paid_summary_payment_method);
        paymentMethodLabel = (TextView) findViewById(R.id.yzappsdk_payment_method_label);
        couponCardCheckButton = findViewById(R.id.yzappsdk_paid_summary_coupon_card_check_button);
        checkCouponLayout = findViewById(R.id.yzappsdk_layout_check_coupon);
        dividingAbove = findViewById(R.id.yzappsdk_dividing_above);
        dividingBelow = findViewById(R.id.yzappsdk_dividing_below);
        paymentMethodLayout = findViewById(R.id.yzappsdk_layout_payment_method);

    }

    public void setData(@NonNull final TradePaidModel data) {
        // State 3 gives the waiting layout and any state above 3 gives the success layout. States
        // below 3 and a missing order fall to the failed layout, the only one that checks getOrder
        // for null.
        if (PaidUrlMatcher.isOrderWaiting(data)) {  // waiting for result
            setWaitResultLayout(data);
        } else if (PaidUrlMatcher.isOrderFinished(data)) { // success
            setupSucceedLayout(data);
        } else { // fail
            setupFailedLayout(data);
        }
    }

    public void setWaitResultLayout(TradePaidModel data) {
        dividingAbove.setVisibility(VISIBLE);
        dividingBelow.setVisibility(VISIBLE);
        paymentMethodLayout.setVisibility(GONE);
        checkCouponLayout.setVisibility(GONE);
        // Turns the status label into a tappable confirm link instead of a plain state string.
        setupConfirmLink();
        statusIcon.setImageResource(R.drawable.yzappsdk_icon_waiting);
        suggestionText.setVisibility(data.isSelfFetch() ? VISIBLE : GONE);
        // The real pay value is divided by 100 and shown with two decimals inside the prefixed
        // amount string, e.g. 1999 becomes 19.99.
        costText.setText(getContext().getResources()
                .getString(R.string.yzappsdk_basic_prefix_rmb,
                String.format("%.2f", ((double) data.getOrder().getRealPay()) / 100)));
        paymentMethodText.setVisibility(GONE);
    }

    private void setupConfirmLink() {
        Context context = this.getContext();
        if (context != null) {
            String resultStr = context.getString(R.string.yzappsdk_trade_paid_confirm_result);
            SpannableStringBuilder spb = new SpannableStringBuilder(resultStr);
            // The span runs from index 12 to the end of the string, so only that tail of the text
            // reacts to taps. A tap calls onConfirmClick on the listener, which must be set by
            // then.
            spb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    listener.onConfirmClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    // Draws the link in opaque green, without underline or shadow.
                    ds.setColor(0xFF44BB00);
                    ds.clearShadowLayer();
                    ds.setUnderlineText(false);
                    ds.bgColor = 0xFAFAFC;
                }
            }, 12, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets a TextView pass taps to a ClickableSpan; without it
            // the link would not respond.
            statusLabel.setMovementMethod(LinkMovementMethod.getInstance());
            statusLabel.setText(spb);
        }
    }

    public void setupFailedLayout(TradePaidModel data) {
        dividingAbove.setVisibility(GONE);
        dividingBelow.setVisibility(GONE);
        // The label changes only when an order exists, so a missing order keeps whatever text was
        // shown before. The icon always becomes the warning one.
        if (data.getOrder() != null) {
            statusLabel.setText(data.getOrder().getOrderStateStr());
        }
        statusIcon.setImageResource(R.drawable.yzappsdk_icon_warning);
    }

    public void setupSucceedLayout(final TradePaidModel data) {
        dividingAbove.setVisibility(VISIBLE);
        dividingBelow.setVisibility(VISIBLE);

        // When reached through setData, getOrder is never null here, because only orders with a
        // state above 3 are routed to this method.
        statusIcon.setImageResource(iconForOrderState(data.getOrder().getOrderState()));
        paymentMethodLayout.setVisibility(VISIBLE);
        paymentMethodText.setVisibility(VISIBLE);
        paymentMethodLabel.setText(R.string.yzappsdk_trade_paid_payment_method);

        // 会员卡
        if (data.getMemberCardExt() != null && data.isHaveMemberCard()) {
            checkCouponLayout.setVisibility(VISIBLE);
            couponCardCheckButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.navigate(
                            getContext(),
                            data.getMemberCardExt().getUrl(),
                            getPageRouter());
                }
            });
        } else {
            checkCouponLayout.setVisibility(GONE);
        }

        // A hotel order (type 35) in state 5 gets its own success text, and every other order
        // shows its own state string.
        if (data.getOrder().getOrderType() == PaidConstants.ORDER_TYPE_HOTEL
                && data.getOrder().getOrderState() == PaidConstants.ORDER_STATE_5) {
            statusLabel.setText(R.string.yzappsdk_trade_paid_hotel_success);
        } else {
            statusLabel.setText(data.getOrder().getOrderStateStr());
        }

        suggestionText.setVisibility(data.isSelfFetch() ? VISIBLE : GONE);
        costText.setText(getContext().getResources()
                .getString(R.string.yzappsdk_basic_prefix_rmb,
                String.format("%.2f", ((double) data.getOrder().getRealPay()) / 100)));
        paymentMethodText.setText(data.getOrder().getBuyWay());

    }

    @DrawableRes
    private int iconForOrderState(int orderState) {
        // Any state not listed falls to default, which shares the first group and so yields the
        // done icon. For example, state 7 shows done, 50 shows waiting and 99 shows warning.
        switch (orderState) {
            default:
            case PaidConstants.ORDER_STATE_5:
            case PaidConstants.ORDER_STATE_6:
            case PaidConstants.ORDER_STATE_100:
                return R.drawable.yzappsdk_icon_done;
            case PaidConstants.ORDER_STATE_3:
            case PaidConstants.ORDER_STATE_4:
            case PaidConstants.ORDER_STATE_50:
                return R.drawable.yzappsdk_icon_waiting;
            case PaidConstants.ORDER_STATE_1:
            case PaidConstants.ORDER_STATE_2:
            case PaidConstants.ORDER_STATE_99:
                return R.drawable.yzappsdk_icon_warning;
        }
    }

    /**
     * Must be set before the confirm link is tapped.
     */
    public void setListener(PaidConstants.SummaryListener listener) {
        this.listener = listener;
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
