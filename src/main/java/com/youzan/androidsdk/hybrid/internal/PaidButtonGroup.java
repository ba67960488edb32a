/*
 * Shows the one to three action buttons at the end of a paid order: coupon, order detail and
 * share. The buttons are inflated once, and their taps go through onClick to a SummaryListener set
 * from outside. setData must run before the buttons are used, since it stores the order model that
 * setupButtonLayout and onClick both read. It counts the visible buttons and switches the whole
 * group between a short horizontal row and a tall vertical stack.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class PaidButtonGroup extends LinearLayout implements View.OnClickListener {
    /**
     * Heights in dp, converted with dpToPx in setupButtonLayout: 55 for a single row, 165 for
     * three stacked buttons.
     */
    private static final int SMALL_HEIGHT = 55;
    private static final int LARGE_HEIGHT = 165;

    /**
     * Margin in dp, applied to all four sides of the group.
     */
    private static final int GAP = 10;

    private TextView checkCouponView;
    private TextView checkDetailView;
    private TextView shareOrderView;

    private TradePaidModel paidData;

    private PaidConstants.SummaryListener listener;

    public PaidButtonGroup(Context context) {
        super(context);
        init(context);
    }

    public PaidButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this layout itself, so the button ids can be looked up on this view right
        // after.
        inflate(context, R.layout.yzappsdk_layout_button_group, this);
        bindViews(context);
        bindClicks();
    }

    private void bindViews(Context context) {
        checkCouponView = (TextView) findViewById(R.id.yzappsdk_check_coupon);
        shareOrderView = (TextView) findViewById(R.id.yzappsdk_share_order);
        checkDetailView = (TextView) findViewById(R.id.yzappsdk_check_detail);
    }

    private void bindClicks() {
        checkCouponView.setOnClickListener(this);
        checkDetailView.setOnClickListener(this);
        shareOrderView.setOnClickListener(this);
    }

    public void setData(@NonNull TradePaidModel data) {
        paidData = data;

        // The count is 1 for the detail button, which is always shown, plus one each for a virtual
        // ticket and for sharing, so it ranges from 1 to 3. For example, a virtual ticket with
        // sharing allowed gives 3 and selects the stacked layout.
        int count = 0;

        if (data.isVirtualTicket()) {
            count += 1;
        }

        count += 1;

        if (data.isAllowShare()) {
            count += 1;
        }

        setupButtonLayout(count);
    }

    /**
     * The share and coupon buttons follow the paid data, so with 2 the extra button is either
     * sharing or the coupon. With 3, all buttons stack vertically and the share
     * button turns gray. The green background marks the primary button.
     */
    private void setupButtonLayout(int num) {
        boolean hasShare = paidData.isAllowShare();
        boolean needBigButton = num > 2;

        // Visibility uses the same flags as the count in setData, so the buttons shown always
        // match num when called from there.
        checkCouponView.setVisibility(paidData.isVirtualTicket() ? VISIBLE : GONE);
        shareOrderView.setVisibility(hasShare ? VISIBLE : GONE);
        checkDetailView.setVisibility(VISIBLE);

        shareOrderView.setBackgroundResource(needBigButton ? R.drawable.yzappsdk_gray_round_corner_bg : R.drawable.yzappsdk_green_round_corner_bg);
        shareOrderView.setTextColor(needBigButton ? getResources().getColor(R.color.yzappsdk_text_normal) : Color.WHITE);
        checkDetailView.setBackgroundResource(hasShare ? R.drawable.yzappsdk_gray_round_corner_bg : R.drawable.yzappsdk_green_round_corner_bg);
        checkDetailView.setTextColor(hasShare ? getResources().getColor(R.color.yzappsdk_text_normal) : Color.WHITE);

        setOrientation(needBigButton ? VERTICAL : HORIZONTAL);
        int size = Ui.DimenUtils.dpToPx(needBigButton ? LARGE_HEIGHT : SMALL_HEIGHT);
        LinearLayout.LayoutParams lp =
                new LayoutParams(LayoutParams.MATCH_PARENT, size);
        int margin = Ui.DimenUtils.dpToPx(GAP);
        lp.setMargins(margin, margin, margin, margin);
        // Replaces any layout params from the parent with LinearLayout params of full width and
        // the chosen height.
        setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity, and the listener must be set before any tap reaches
        // here.
        if (v == checkCouponView) {
            // Assumes a virtual ticket extension, which is guaranteed only because the coupon
            // button is visible just when the order has a virtual ticket.
            listener.onCheckCouponClick(paidData.getVirtualTicketExt().getUrl());
        } else if (v == checkDetailView) {
            listener.onDetailClick(paidData.getOrder().getDetailUrl());
        } else if (v == shareOrderView) {
            listener.onShareClick();
        }
    }

    public void setListener(PaidConstants.SummaryListener listener) {
        this.listener = listener;
    }
}
