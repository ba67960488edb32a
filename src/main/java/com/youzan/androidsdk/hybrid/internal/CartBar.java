/*
 * Builds the cart's bottom action bar in code: a select-all check box on the left, a price summary
 * with a hint line under it, and pay and delete buttons that share one right-hand slot.
 * Construction runs view creation, then layout rules, then the starting pay-mode state. Callers
 * switch between pay mode and edit mode, enable or disable both buttons together, push the
 * selected count and total through updatePayInfo, and attach click and pick listeners, which are
 * handed straight to the child views.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * 购物车中底部操作栏
 *
 */
public class CartBar extends RelativeLayout {

    /**
     * Shares its right-aligned slot with deleteButton; showPayMode and showEditMode keep exactly
     * one of the two visible.
     */
    private TextView payButton;
    private TextView deleteButton;
    private TextView summaryText;
    private TextView hintText;
    private PickCheckBox pickBox;
    private View divider;

    public CartBar(Context context) {
        super(context);
        init(context);
    }

    public CartBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The order matters: initLayouts reads the ids assigned in initViews for its LEFT_OF, BELOW
     * and ALIGN_RIGHT rules, and initState changes the visibility of views that must already
     * exist.
     */
    private void init(Context context) {
        initViews(context);
        initLayouts(context);
        initState(context);
    }

    private void initViews(Context context) {
        final int padding = Ui.DimenUtils.dpToPx(10);
        pickBox = new PickCheckBox(context);
        // Each child that a RelativeLayout rule refers to gets a generated id; the divider is
        // never referenced, so it gets none.
        pickBox.setId(Ui.ViewUtils.generateId());
        pickBox.setButtonPadding(padding);
        pickBox.setButtonDrawable(Ui.DrawableFactory.createCheckSelector(context));
        pickBox.setTextColor(0xFF333333);
        pickBox.setTextSize(14);
        pickBox.setText(R.string.yzappsdk_cart_select_all);

        summaryText = new TextView(context);
        summaryText.setId(Ui.ViewUtils.generateId());
        summaryText.setGravity(Gravity.RIGHT);
        summaryText.setTextColor(0xFFFF4444);
        summaryText.setTextSize(12);

        hintText = new TextView(context);
        hintText.setId(Ui.ViewUtils.generateId());
        hintText.setGravity(Gravity.RIGHT);
        hintText.setTextColor(0xFF999999);
        hintText.setTextSize(10);
        hintText.setText(R.string.yzappsdk_cart_pay_hint);

        payButton = new TextView(context);
        payButton.setId(Ui.ViewUtils.generateId());
        payButton.setClickable(true);
        payButton.setGravity(Gravity.CENTER);
        payButton.setTextSize(14);
        payButton.setBackgroundDrawable(Ui.DrawableFactory.createButtonSelector());
        payButton.setText(R.string.yzappsdk_cart_pay);

        deleteButton = new TextView(context);
        deleteButton.setId(Ui.ViewUtils.generateId());
        deleteButton.setClickable(true);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setTextSize(14);
        deleteButton.setBackgroundDrawable(Ui.DrawableFactory.createButtonSelector());
        deleteButton.setText(R.string.yzappsdk_cart_delete);

        divider = new View(context);
        divider.setBackgroundColor(0xFFCDCDCD);

    }

    private void initLayouts(Context context) {
        // Pay and delete share one width, so whichever is shown occupies the same strip at the
        // right edge.
        final int payButtonWidth = Ui.DimenUtils.dpToPx(110);
        final int dividerHeight = Ui.DimenUtils.dpToPx(0.5f);
        final int paddingHorizontal = Ui.DimenUtils.dpToPx(10);

        LayoutParams layout;

        layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        layout.addRule(ALIGN_PARENT_LEFT);
        addView(pickBox, layout);

        // Delete and pay get identical params and both align to the right edge, so they sit on top
        // of each other; pay is added later and is drawn above.
        layout = new LayoutParams(payButtonWidth, LayoutParams.MATCH_PARENT);
        layout.addRule(ALIGN_PARENT_RIGHT);
        addView(deleteButton, layout);

        layout = new LayoutParams(payButtonWidth, LayoutParams.MATCH_PARENT);
        layout.addRule(ALIGN_PARENT_RIGHT);
        addView(payButton, layout);

        // Anchored to the left of payButton, not deleteButton. Because edit mode hides payButton
        // with INVISIBLE rather than GONE, it keeps its width and this anchor stays in place.
        layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.addRule(LEFT_OF, payButton.getId());
        layout.addRule(ALIGN_PARENT_TOP);
        layout.setMargins(0, Ui.DimenUtils.dpToPx(12), paddingHorizontal, 0);
        addView(summaryText, layout);

        layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.addRule(LEFT_OF, payButton.getId());
        layout.addRule(BELOW, summaryText.getId());
        // Right-aligned with the summary, so both texts end at the same x position even when their
        // widths differ.
        layout.addRule(ALIGN_RIGHT, summaryText.getId());
        addView(hintText, layout);

        // The divider is added last, so it is drawn over the other children along the top edge.
        layout = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        layout.addRule(ALIGN_PARENT_TOP);
        addView(divider, layout);

    }

    private void initState(Context context) {
        // A new bar always starts in pay mode: summary, hint and pay visible, delete hidden.
        showPayMode();
    }

    public void setPick(boolean isPick) {
        pickBox.setPicked(isPick, false);
    }

    public boolean isPicked() {
        return pickBox.isPicked();
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        pickBox.setOnPickedListener(listener);
    }

    public View getPickButton() {
        return pickBox;
    }

    /**
     * INVISIBLE, not GONE, keeps every hidden view in the layout, so toggling modes never moves
     * the pick box or the button slot.
     */
    public void showEditMode() {
        summaryText.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        payButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.VISIBLE);

    }

    public void showPayMode() {
        summaryText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Both buttons are switched together, whichever one is currently visible.
     */
    public void setActive(boolean enable) {
        payButton.setEnabled(enable);
        deleteButton.setEnabled(enable);

    }

    /**
     * The button label is chosen by amount, not num: updatePayInfo(3, 0) shows the plain pay
     * label, while updatePayInfo(3, 25.5) formats 3 into the with-count string. amount is compared
     * exactly with 0, and the summary text is reformatted with amount every time.
     */
    public void updatePayInfo(int num, double amount) {
        String payNow = 0 == amount ? getResources().getString(R.string.yzappsdk_cart_pay)
                : getResources().getString(R.string.yzappsdk_cart_pay_with_num, num);
        payButton.setText(payNow);
        summaryText.setText(getResources().getString(R.string.yzappsdk_cart_pay_summary, amount));
    }

    public void setOnDeleteListener(OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    public void setOnPayListener(OnClickListener listener) {
        payButton.setOnClickListener(listener);
    }
}
