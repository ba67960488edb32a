/*
 * Builds the cart's shop header row in code: a fixed-width pick check box on the left, a
 * fixed-width edit button on the right, and the shop name with an icon filling the space between
 * them. Construction loads labels, creates the views, applies layout rules and then enters edit
 * mode, in that order, because the layout rules refer to ids assigned while the views are created.
 * The editing flag tracks the edit button's label: showFinishMode sets it and shows the finish
 * label, showEditMode clears it and shows the edit label, and isEditing lets a click listener
 * decide which one to call next.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * 购物车中店铺栏
 *
 */
public class ShopBar extends RelativeLayout {

    private TextView shopNameText;
    private TextView editButton;
    private PickCheckBox pickBox;

    private String editLabel;
    private String finishLabel;

    /**
     * Changed only by showFinishMode and showEditMode, so it always matches the edit button's
     * current label.
     */
    private boolean editing = false;

    public ShopBar(Context context) {
        super(context);
        init(context);
    }

    public ShopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        loadLabels(context);
        initViews(context);
        initLayouts(context);
        initState(context);
    }

    private void loadLabels(Context context) {
        editLabel = getResources().getString(R.string.yzappsdk_cart_edit);
        finishLabel = getResources().getString(R.string.yzappsdk_cart_finish);
    }

    private void initViews(Context context) {
        final int padding = Ui.DimenUtils.dpToPx(10);
        pickBox = new PickCheckBox(context);
        pickBox.setId(Ui.ViewUtils.generateId());
        pickBox.setButtonPadding(padding);
        pickBox.setButtonDrawable(Ui.DrawableFactory.createCheckSelector(context));
        pickBox.setText(0);

        shopNameText = new TextView(context);
        shopNameText.setId(Ui.ViewUtils.generateId());
        shopNameText.setGravity(Gravity.CENTER_VERTICAL);
        // One line only, so a long shop name cannot make the row taller than its fixed-width
        // neighbours.
        shopNameText.setMaxLines(1);
        shopNameText.setTextSize(14);
        shopNameText.setTextColor(0xFF333333);
        setShopIcon(shopNameText, getResources().getDrawable(R.drawable.yzappsdk_icon_shop));

        editButton = new TextView(context);
        editButton.setId(Ui.ViewUtils.generateId());
        editButton.setClickable(true);
        editButton.setTextSize(12);
        editButton.setGravity(Gravity.CENTER);
        editButton.setMaxLines(1);
        editButton.setTextColor(Ui.Colors.COLOR_BLUE);

    }

    private void setShopIcon(TextView shopNameText, Drawable drawable) {
        // With a null drawable the name is shown without an icon and no padding is applied.
        if (null != drawable) {
            final int width = Ui.DimenUtils.dpToPx(18);
            final int padding = Ui.DimenUtils.dpToPx(8);
            // setCompoundDrawables draws the drawable at its current bounds, so the bounds must be
            // set first; here they make an 18dp square whatever the drawable's own size.
            drawable.setBounds(0, 0, width, width);
            shopNameText.setCompoundDrawables(drawable, null, null, null);
            shopNameText.setCompoundDrawablePadding(padding);
        }
    }


    private void initLayouts(Context context) {
        final int checkButtonWidth = Ui.DimenUtils.dpToPx(42);
        final int editButtonWidth = Ui.DimenUtils.dpToPx(48);
        final int sizeIconWidth = Ui.DimenUtils.dpToPx(5);
        LayoutParams layout;
        final int paddingHorizontal = Ui.DimenUtils.dpToPx(10);

        // Only the check box and edit button get fixed widths; the name takes whatever space is
        // left between them.
        layout = new LayoutParams(checkButtonWidth, LayoutParams.MATCH_PARENT);
        layout.addRule(ALIGN_PARENT_LEFT);
        addView(pickBox, layout);

        layout = new LayoutParams(editButtonWidth, LayoutParams.MATCH_PARENT);
        layout.addRule(ALIGN_PARENT_RIGHT);
        addView(editButton, layout);

        // MATCH_PARENT is limited by the RIGHT_OF and LEFT_OF rules below, so the name spans only
        // the gap between the check box and the edit button, shifted by a 10dp left margin.
        layout = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layout.setMargins(paddingHorizontal, 0, 0, 0);
        layout.addRule(RIGHT_OF, pickBox.getId());
        layout.addRule(LEFT_OF, editButton.getId());
        addView(shopNameText, layout);

    }


    private void initState(Context context) {
        // A new bar starts in edit mode: the edit label is shown and isEditing returns false.
        showEditMode();
    }

    public void setShopName(String name) {
        shopNameText.setText(name);
    }

    /**
     * The finish label is shown while editing is true; a click handler would call showEditMode to
     * leave this state.
     */
    public void showFinishMode() {
        editing = true;
        editButton.setText(R.string.yzappsdk_cart_finish);
    }

    public void showEditMode() {
        editing = false;
        editButton.setText(R.string.yzappsdk_cart_edit);
    }

    /**
     * The listener receives raw clicks; it is up to the caller to check isEditing and call
     * showFinishMode or showEditMode.
     */
    public void setOnEditListener(OnClickListener listener) {
        editButton.setOnClickListener(listener);
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        pickBox.setOnPickedListener(listener);
    }


    public View getPickButton() {
        return pickBox;
    }

    /**
     * Same forwarding as in CartBar, so both bars drive their PickCheckBox the same way.
     */
    public void setPick(boolean isPick) {
        pickBox.setPicked(isPick, false);
    }

    public boolean isPicked() {
        return pickBox.isPicked();
    }

    public boolean isEditing() {
        return editing;
    }
}
