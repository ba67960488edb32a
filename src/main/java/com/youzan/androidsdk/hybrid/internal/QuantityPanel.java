/*
 * Purchase-quantity row: a QuantityStepper on the right, with a title, a remaining-stock hint and
 * an optional quota hint on the left. The panel acts as the stepper's InputChecker, so each value
 * the stepper shows goes through clamp, which bounds it by stock and, when one is set, by the
 * quota. clamp reads stock and quota when it is called, so they should be set through
 * setGoodsQuantity or setSkuQuantity and setQuotaCount before refresh or reset.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.androidsdk.hybrid.R;

/**
 * The panel contains QuantityStepper and hint text widgets
 *
 */
public final class QuantityPanel extends RelativeLayout implements QuantityStepper.InputChecker {

    private static final int TITLE_TEXT_SIZE = 14; // as sp
    private static final int HINT_TEXT_SIZE = 12; // as sp

    /**
     * A quotaCount of zero or less means no quota; stockCount is the current upper bound;
     * goodsQuantity is remembered so reset can restore stockCount from it.
     */
    private int quotaCount = 0;
    private int stockCount = 0;
    private int goodsQuantity = 0;

    private QuantityStepper stepper;
    private TextView quotaHintText;
    private TextView quantityHintText;


    private static final int HINT_MIN_EMS = 4;

    public QuantityPanel(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    private void initLayouts(Context context) {
        final int leftPadding = Ui.DimenUtils.BORDER_8_DP;
        final int paddingTB = Ui.DimenUtils.SPACING_15_DP;


        stepper = new QuantityStepper(context);
        stepper.setOnInputChecker(this);
        // Uses the stepper's own pixel size, which its onMeasure also enforces, so the panel
        // reserves exactly that space.
        LayoutParams lp = new LayoutParams(stepper.getLayoutWidth(),
                stepper.getLayoutHeight());
        lp.setMargins(leftPadding, paddingTB, 0, paddingTB);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(stepper, lp);

        TextView quantityTitleTv = new TextView(context);
        quantityTitleTv.setId(Ui.ViewUtils.generateId());
        quantityTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
        quantityTitleTv.setTextColor(0xff515151);
        quantityTitleTv.setSingleLine();
        quantityTitleTv.setText(R.string.yzappsdk_quantity_buy_count);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(leftPadding, paddingTB, leftPadding, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(quantityTitleTv, lp);

        quantityHintText = new TextView(context);
        quantityHintText.setId(Ui.ViewUtils.generateId());
        quantityHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, HINT_TEXT_SIZE);
        quantityHintText.setTextColor(0xff999999);
        quantityHintText.setMinEms(HINT_MIN_EMS);
        quantityHintText.setSingleLine();
        // stockCount is still 0 here, so the hint shows zero until setSkuQuantity runs.
        quantityHintText.setText(getResources().getString(R.string.yzappsdk_quantity_hint_left, stockCount));

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(leftPadding, paddingTB, leftPadding, paddingTB);
        lp.addRule(RelativeLayout.BELOW, quantityTitleTv.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(quantityHintText, lp);

        quotaHintText = new TextView(context);
        quotaHintText.setId(Ui.ViewUtils.generateId());
        quotaHintText.setMinEms(HINT_MIN_EMS);
        quotaHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, HINT_TEXT_SIZE);
        quotaHintText.setTextColor(0xfff15a0c);
        quotaHintText.setSingleLine();
        quotaHintText.setText(getResources().getString(R.string.yzappsdk_quantity_hint_quota, quotaCount));
        // Stays hidden until setQuotaCount receives a positive quota.
        quotaHintText.setVisibility(GONE);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, leftPadding, 0);
        // Placed to the right of the stock hint and bottom-aligned with it, so the two hints share
        // a bottom edge.
        lp.addRule(RelativeLayout.RIGHT_OF, quantityHintText.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, quantityHintText.getId());
        addView(quotaHintText, lp);
    }

    private void init(Context context) {
    }

    /**
     * Updates only the hint; the stepper's current value is not re-clamped until the next
     * applyValue, for example through refresh.
     */
    public void setQuotaCount(int quota) {
        quotaCount = quota;
        if (quotaCount > 0) {
            quotaHintText.setVisibility(VISIBLE);
            quotaHintText.setText(getResources().getString(R.string.yzappsdk_quantity_hint_quota, quotaCount));
        } else {
            quotaHintText.setVisibility(GONE);
        }
    }

    public void refresh() {
        stepper.update();
    }

    /**
     * The upper bound is the smaller of stock and quota; stock is used when no quota (<= 0) is
     * set, and quota wins a tie. isStockMin records which limit applied so the toast names it.
     * Values below 1 become 1 before the upper check, and a toast appears only for '+' clicks that
     * pass the bound. Example: stock 5 and quota 3 give a maximum of 3, so 4 from a '+' click
     * becomes 3 with the quota toast. With stock 0, a value of 1 exceeds the maximum of 0 and is
     * returned as 0.
     */
    @Override
    public int clamp(int origin, boolean isPlusClick) {
        int rangMax;
        boolean isStockMin = false;
        if (stockCount < quotaCount || quotaCount <= 0) {
            isStockMin = true;
            rangMax = stockCount;
        } else {
            rangMax = quotaCount;
        }

        if (origin < 1) {
            origin = 1;
        } else if (origin > rangMax) {
            origin = rangMax;
            if (isPlusClick) {
                String toast;
                if (isStockMin) {
                    toast = getResources().getString(R.string.yzappsdk_quantity_no_more);
                } else {
                    toast = getResources().getString(R.string.yzappsdk_quantity_goods_quota, quotaCount);
                }
                Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
            }
        }

        return origin;
    }

    /**
     * Nothing to do on each change; the panel reads the value back through getSkuQuantity.
     */
    @Override
    public void onValueApplied(int number) {

    }

    /**
     * Returns the stepper's parsed number, which falls back to 1 for empty or non-numeric text. It
     * does not return the stock count passed to setSkuQuantity.
     */
    public int getSkuQuantity() {
        return stepper.getNumber();
    }

    /**
     * Zero stock hides the stepper and shows the empty-stock hint; any other value, negatives
     * included, shows the stepper and the count. The stepper's value is not re-clamped here.
     */
    public void setSkuQuantity(int skuQuantity) {
        stockCount = skuQuantity;
        if (skuQuantity == 0) {
            stepper.setVisibility(GONE);
            quantityHintText.setText(getResources().getString(R.string.yzappsdk_quantity_hint_empty));
        } else {
            stepper.setVisibility(VISIBLE);
            quantityHintText.setText(getResources().getString(R.string.yzappsdk_quantity_hint_left, skuQuantity));
        }
    }

    /**
     * Stores the value so reset can restore it later, then applies it as the current stock.
     */
    public void setGoodsQuantity(int quantity) {
        goodsQuantity = quantity;
        setSkuQuantity(goodsQuantity);
    }

    /**
     * Restores stock from the last setGoodsQuantity value and then sets 1, which clamp keeps at 1
     * when stock is at least 1.
     */
    public void reset() {
        setSkuQuantity(goodsQuantity);
        stepper.setNumber(1);
    }
}
