/*
 * A cart row built entirely in code as a RelativeLayout: a pick box, thumbnail, title, SKU text,
 * price, quantity label, quantity stepper, delete button and an unavailable-reason label. The
 * bound TradeCartGoodsModel is stored as the view's tag. Pick changes and stepper values are
 * written back into that model (selected, num) before anything else sees them. The stepper calls
 * clamp() to keep values between 1 and the smaller of stock and purchase limit. Three show*State
 * methods switch which children are visible for the normal, edit and unavailable modes.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.model.trade.TradeCartGoodsModel;

import java.util.Locale;

public class CartGoodsItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, QuantityStepper.InputChecker {

    private ImageStub thumb;
    private TextView titleView;
    private TextView skuView;
    private TextView priceView;
    private TextView quantityView;
    private QuantityStepper numberInput;
    private PickCheckBox pickBox;
    private TextView deleteView;
    private TextView unavailableView;
    private CompoundButton.OnCheckedChangeListener pickListener;
    /**
     * Width and height in dp given to the check drawable's bounds.
     */
    private static final int PICK_SIZE_DP = 18;

    /**
     * Last count shown in the "xN" label; it changes through setQuantity or when the stepper
     * applies a value.
     */
    private int quantity = 1;
    /**
     * Purchase limit; 0 means no limit, and clamp then uses totalNum alone.
     */
    private int limitNum = 0;
    /**
     * Upper bound clamp uses when there is no tighter limit.
     */
    private int totalNum = 1;

    public CartGoodsItemView(Context context) {
        super(context);
        init(context);
    }

    public CartGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Children cannot take focus, so focus stays with the row itself.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Order matters: initLayouts places views by the ids that createViews gives them, so
        // createViews must run first.
        createViews(context);
        initLayouts(context);
        initExtras(context);
    }

    private void createViews(Context context) {
        final Drawable check = Ui.DrawableFactory.createCheckSelector(context);
        final int pick_size = Ui.DimenUtils.dpToPx(PICK_SIZE_DP);
        // Without explicit bounds the drawable has no fixed size, so the 18dp square is set here
        // before it is handed to the box.
        check.setBounds(0, 0, pick_size, pick_size);

        final int padding = Ui.DimenUtils.dpToPx(10);
        pickBox = new PickCheckBox(context);
        // Each child gets a generated id so the RIGHT_OF, BELOW and ALIGN_* rules in initLayouts
        // can refer to its siblings.
        pickBox.setId(Ui.ViewUtils.generateId());
        pickBox.setButtonDrawable(check);
        pickBox.setButtonPadding(padding);
        pickBox.setBackgroundDrawable(null);
        pickBox.setText(0);
        // The row listens to its own box, so onCheckedChanged updates the model before the outer
        // pick listener runs.
        pickBox.setOnPickedListener(this);

        thumb = new ImageStub(context);
        thumb.setId(Ui.ViewUtils.generateId());

        titleView = new TextView(context);
        titleView.setId(Ui.ViewUtils.generateId());
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(14);
        titleView.setLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        skuView = new TextView(context);
        skuView.setId(Ui.ViewUtils.generateId());
        skuView.setTextColor(0xFF666666);
        skuView.setTextSize(12);
        skuView.setMaxLines(1);
        skuView.setEllipsize(TextUtils.TruncateAt.END);

        unavailableView = new TextView(context);
        unavailableView.setId(Ui.ViewUtils.generateId());
        unavailableView.setMaxLines(1);
        unavailableView.setTextSize(12);
        unavailableView.setTextColor(0xFFFF6600);

        priceView = new TextView(context);
        priceView.setId(Ui.ViewUtils.generateId());
        priceView.setTextColor(0xFFFF4444);
        priceView.setMaxLines(1);
        priceView.setTextSize(14);

        quantityView = new TextView(context);
        quantityView.setId(Ui.ViewUtils.generateId());
        quantityView.setTextColor(0xFF666666);
        quantityView.setTextSize(12);
        quantityView.setMaxLines(1);
        quantityView.setEllipsize(TextUtils.TruncateAt.END);

        deleteView = new TextView(context);
        deleteView.setClickable(true);
        deleteView.setId(Ui.ViewUtils.generateId());
        deleteView.setBackgroundDrawable(Ui.DrawableFactory.createButtonSelector());
        deleteView.setTextColor(0xFFFFFFFF);
        deleteView.setTextSize(14);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setText(R.string.yzappsdk_cart_delete);

        numberInput = new QuantityStepper(context);
        numberInput.setId(Ui.ViewUtils.generateId());
        // The stepper uses this row as its checker, so it calls clamp() to bound input and
        // onValueApplied() for the accepted value.
        numberInput.setOnInputChecker(this);
    }

    private void initLayouts(Context context) {
        // Thumbnail side in pixels for a 90dp square; title, SKU, price and stepper are laid out
        // to its right.
        final int ts = Ui.DimenUtils.dpToPx(90);
        final int pick_width = Ui.DimenUtils.dpToPx(42);
        final int delete_width = Ui.DimenUtils.dpToPx(60);
        final int vPadding = Ui.DimenUtils.dpToPx(5);
        final int hPadding = Ui.DimenUtils.dpToPx(10);

        // The pick column is 42dp wide and as tall as the row; the thumbnail is placed right of
        // it.
        LayoutParams pickBoxParams = new LayoutParams(pick_width, ViewGroup.LayoutParams.MATCH_PARENT);
        pickBoxParams.addRule(ALIGN_PARENT_LEFT);
        pickBoxParams.addRule(CENTER_VERTICAL);
        addView(pickBox, pickBoxParams);

        LayoutParams thumbParams = new LayoutParams(ts, ts);
        thumbParams.setMargins(hPadding, vPadding, 0, vPadding);
        thumbParams.addRule(CENTER_VERTICAL);
        thumbParams.addRule(RIGHT_OF, pickBox.getId());
        addView(thumb, thumbParams);

        LayoutParams titleViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleViewParams.setMargins(hPadding, vPadding, 0, vPadding);
        titleViewParams.addRule(ALIGN_PARENT_TOP);
        titleViewParams.addRule(RIGHT_OF, thumb.getId());
        addView(titleView, titleViewParams);

        LayoutParams skuViewLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skuViewLP.setMargins(hPadding, 0, hPadding, vPadding);
        skuViewLP.addRule(BELOW, titleView.getId());
        skuViewLP.addRule(RIGHT_OF, thumb.getId());
        addView(skuView, skuViewLP);

        LayoutParams unavailable = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unavailable.setMargins(hPadding, 0, hPadding, vPadding);
        unavailable.addRule(BELOW, skuView.getId());
        unavailable.addRule(RIGHT_OF, thumb.getId());
        addView(unavailableView, unavailable);

        LayoutParams priceViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceViewParams.setMargins(hPadding, 0, hPadding, 0);
        priceViewParams.addRule(RIGHT_OF, thumb.getId());
        // Price sits to the right of the thumbnail and is aligned with its bottom edge.
        priceViewParams.addRule(ALIGN_BOTTOM, thumb.getId());
        addView(priceView, priceViewParams);

        LayoutParams quantityLayout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quantityLayout.setMargins(0, 0, hPadding, 0);
        quantityLayout.addRule(ALIGN_PARENT_RIGHT);
        // The quantity label sits at the right edge, on the same text baseline as the SKU line.
        quantityLayout.addRule(ALIGN_BASELINE, skuView.getId());
        addView(quantityView, quantityLayout);

        LayoutParams numberInputLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberInputLayoutParams.setMargins(hPadding, vPadding, 0, vPadding);
        // The stepper takes the same top slot beside the thumbnail as the title, so edit state
        // hides the title to make room for it.
        numberInputLayoutParams.addRule(ALIGN_PARENT_TOP);
        numberInputLayoutParams.addRule(RIGHT_OF, thumb.getId());
        addView(numberInput, numberInputLayoutParams);

        // The delete button is a 60dp full-height column on the right edge that sits over the
        // other children; only edit state shows it.
        LayoutParams deleteViewParams = new LayoutParams(delete_width, ViewGroup.LayoutParams.MATCH_PARENT);
        deleteViewParams.addRule(ALIGN_PARENT_RIGHT);
        deleteViewParams.addRule(ALIGN_PARENT_TOP);
        addView(deleteView, deleteViewParams);
    }

    private void initExtras(Context context) {

    }

    /**
     * Normal mode: title and price are visible, and stepper, delete button and reason label are
     * hidden but still take space (INVISIBLE). The pick box visibility is not touched here, so it
     * keeps whatever was set before.
     */
    public void showAvailableState() {
        titleView.setVisibility(VISIBLE);
        numberInput.setVisibility(INVISIBLE);
        deleteView.setVisibility(INVISIBLE);
        numberInput.setVisibility(INVISIBLE);
        priceView.setVisibility(VISIBLE);
        unavailableView.setVisibility(INVISIBLE);
    }

    /**
     * Edit mode: the stepper replaces the title in the same slot and the delete button appears on
     * the right.
     */
    public void showEditState() {
        titleView.setVisibility(INVISIBLE);
        numberInput.setVisibility(VISIBLE);
        deleteView.setVisibility(VISIBLE);
        numberInput.setVisibility(VISIBLE);
        priceView.setVisibility(VISIBLE);
        unavailableView.setVisibility(INVISIBLE);
    }

    /**
     * Unavailable mode: the reason label shows and price, stepper and delete are hidden. The pick
     * box is set to GONE, so the row cannot be selected.
     */
    public void showUnavailableState() {
        deleteView.setVisibility(INVISIBLE);
        priceView.setVisibility(INVISIBLE);
        unavailableView.setVisibility(VISIBLE);
        numberInput.setVisibility(INVISIBLE);
        pickBox.setVisibility(GONE);
    }

    public boolean isPicked() {
        return pickBox.isPicked();
    }

    /**
     * Writes the selection into the bound model as well as into the box, so the model agrees with
     * what the box shows.
     */
    public void setPick(boolean picked) {
        final TradeCartGoodsModel data = getModel();
        if (null != data) {
            data.setSelected(picked);
        }
        pickBox.setPicked(picked, false);
    }

    public void setGoodsThumb(String url) {
        this.thumb.setImageURI(url);
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * The label is always updated. The stepper only gets the value when the goods are available,
     * because unavailable rows never show it.
     */
    public void setQuantity(final int quantity, boolean avaliable) {
        this.quantity = quantity;
        // For example, a quantity of 3 is shown as "x3".
        quantityView.setText(String.format(Locale.US, "x%d", quantity));
        if (avaliable) {
            numberInput.setNumber(quantity);
        }
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setPrice(long cent) {
        // The price arrives in cents and is divided by 100 with two decimals, so 1999 becomes "¥
        // 19.99".
        this.priceView.setText(String.format(Locale.US, "¥ %.2f", cent / 100.f));
    }

    public void setSkuDesc(String desc) {
        this.skuView.setText(desc);
    }

    public void setUnavailableDesc(String desc) {
        this.unavailableView.setText(desc);
    }

    public void setOnDeleteListener(OnClickListener listener) {
        this.deleteView.setOnClickListener(listener);
    }

    /**
     * Stock bound read by clamp(); set it before the stepper applies values so clamping uses the
     * right range.
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Purchase limit read by clamp(); 0 switches the limit off.
     */
    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * Called by the stepper with the accepted value. It refreshes the label and stores the count
     * in the model's num, which the presenter later serialises when deleting goods or creating a
     * bill.
     */
    @Override
    public void onValueApplied(int number) {
        quantity = number;
        quantityView.setText(String.format(Locale.US, "x%d", quantity));
        TradeCartGoodsModel goodsModel = getModel();
        if (null != goodsModel) {
            goodsModel.setNum(number);
        }
    }

    /**
     * Returns the tag only when it is a TradeCartGoodsModel, otherwise null, so callers must check
     * for null.
     */
    private TradeCartGoodsModel getModel() {
        return (getTag() instanceof TradeCartGoodsModel) ? (TradeCartGoodsModel) getTag() : null;
    }

    /**
     * The upper bound is limitNum when it is non-zero and no larger than totalNum, otherwise
     * totalNum. With total 5 and limit 3, a value of 7 gives 3. With total 2 and limit 3, it gives
     * 2. With limit 0 and total 4, it gives 4. The lower check runs first, so any value below 1
     * returns 1.
     */
    @Override
    public int clamp(int value, boolean anchor) {
        final int rangMax;
        if (totalNum >= limitNum && limitNum != 0) {
            rangMax = limitNum;
        } else {
            rangMax = totalNum;
        }
        if (value < 1) {
            value = 1;
        } else if (value > rangMax) {
            value = rangMax;
        }
        return value;
    }

    /**
     * Copies the tag to the delete button, so a delete click listener can read the model from the
     * clicked view.
     */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        deleteView.setTag(tag);
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.pickListener = listener;
    }

    /**
     * The model is updated before the outer listener is called, so that listener already sees the
     * new selected flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TradeCartGoodsModel goodsModel = getModel();
        if (goodsModel != null) {
            goodsModel.setSelected(isChecked);
        }
        if (pickListener != null) {
            pickListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
