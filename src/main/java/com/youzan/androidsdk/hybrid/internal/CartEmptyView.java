/*
 * Draws the empty-cart placeholder: a one-line title, a one-line grey hint and an orange outlined
 * button, stacked down the horizontal centre of a RelativeLayout. Each constructor calls init,
 * which first builds and styles the three text views and gives each a generated id. It then adds
 * them with rules that chain each view below the previous one. The button does nothing until a
 * listener is passed to setOnButtonListener.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * 购物车空View
 */
public class CartEmptyView extends RelativeLayout {

    private TextView titleView;
    private TextView hintView;
    private TextView shopButton;

    public CartEmptyView(Context context) {
        super(context);
        init(context);
    }

    public CartEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Needs API 21, where the four-argument RelativeLayout constructor was added.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Order matters: initLayouts reads the ids that initViews assigns, so the views must exist
     * first.
     */
    private void init(Context context) {

        initViews(context);
        initLayouts(context);
    }

    private void initViews(Context context) {
        int buttonRadius = Ui.DimenUtils.dpToPx(2f);
        int buttonStrokeWidth = Ui.DimenUtils.dpToPx(1f);
        int paddingHorInt = Ui.DimenUtils.dpToPx(45f);
        int paddingVerInt = Ui.DimenUtils.dpToPx(8f);

        titleView = new TextView(context);
        // RelativeLayout BELOW rules refer to views by id, so each child needs a unique id before
        // the layout rules are built.
        titleView.setId(Ui.ViewUtils.generateId());
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(14f);
        titleView.setMaxLines(1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(R.string.yzappsdk_cart_empty_title);


        hintView = new TextView(context);
        hintView.setId(Ui.ViewUtils.generateId());
        hintView.setTextColor(0xFF999999);
        hintView.setTextSize(12f);
        hintView.setMaxLines(1);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(R.string.yzappsdk_cart_empty_hint);

        shopButton = new TextView(context);
        shopButton.setId(Ui.ViewUtils.generateId());
        shopButton.setClickable(true);
        shopButton.setTextColor(0xFFFF6600);
        shopButton.setTextSize(14f);
        shopButton.setGravity(Gravity.CENTER);
        // The 45 dp side padding and 8 dp vertical padding give the button its size around the
        // text, inside a 1 dp outline with a 2 dp corner radius.
        shopButton.setPadding(paddingHorInt, paddingVerInt, paddingHorInt, paddingVerInt);
        shopButton.setText(R.string.yzappsdk_cart_empty_go_shop);

        shopButton.setBackgroundDrawable(
                Ui.DrawableFactory.createStrokedDrawable(
                        buttonRadius,
                        buttonStrokeWidth,
                        0xFFFF6600,
                        0));
    }

    private void initLayouts(Context context) {
        // Vertical spacing: the title sits 64 dp below the top edge, the hint 18 dp under the
        // title, and the button 36 dp under the hint.
        int titleMargin = Ui.DimenUtils.dpToPx(64f);
        int hintMargin = Ui.DimenUtils.dpToPx(18f);
        int buttonMargin = Ui.DimenUtils.dpToPx(36f);

        // title
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(ALIGN_PARENT_TOP);
        titleParams.setMargins(0, titleMargin, 0, 0);
        addView(titleView, titleParams);

        // hint
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        hintParams.addRule(CENTER_HORIZONTAL);
        hintParams.addRule(BELOW, titleView.getId());
        hintParams.setMargins(0, hintMargin, 0, 0);
        addView(hintView, hintParams);

        // shop button
        LayoutParams shopParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        shopParams.addRule(CENTER_HORIZONTAL);
        // The button is anchored to the hint rather than to the parent's top, so its 36 dp gap
        // follows the hint wherever the hint ends up.
        shopParams.addRule(BELOW, hintView.getId());
        shopParams.setMargins(0, buttonMargin, 0, 0);
        addView(shopButton, shopParams);
    }

    /**
     * 设置去逛逛按钮的点击事件监听
     *
     * @param onShopButtonListener
     */
    public void setOnButtonListener(OnClickListener onShopButtonListener) {
        // The listener replaces any earlier one, and passing null removes it.
        shopButton.setOnClickListener(onShopButtonListener);
    }
}
