/*
 * A card-style vertical LinearLayout that shows one order in the trade list. It inflates its
 * content layout into itself, exposes the child views as public fields for the adapter to fill,
 * and offers static factories for tag and button views. It is the click listener for the "check
 * all" row and for every button added through addButton, and it turns those clicks into
 * TradeItemActionListener calls. A click is dispatched only when the listener has been set with
 * setAction and this view's own tag holds a TradeDetailModel.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.model.action.ServerActionModel;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

public class TradeListItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Every button gets this fixed size, whatever the length of its title.
     */
    private static final float BUTTON_WIDTH_DP = 78;
    private static final float BUTTON_HEIGHT_DP = 30;

    private TradeItemActionListener actionListener;

    public ImageStub thumbImage;
    public TextView statusText;
    public TextView shopNameText;
    public View officialShopTag;
    public TextView orderNoText;
    public TextView titleText;
    public TextView priceText;
    public TextView skuText;
    public TextView quantityText;
    public LinearLayout tagsLayout;
    public TextView checkAllText;
    public TextView totalText;
    public LinearLayout buttonsLayout;
    public View dividerBelowCheckAll;
    public View dividerBelowTotal;

    public TradeListItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The order matters: setupListeners uses checkAllText, which is only found in bindViews.
     */
    private void init(Context context) {
        setupLayout(context);
        bindViews(context);
        setupListeners();
    }

    private void setupLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.yzappsdk_gray_round_normal_bg);
        // AbsListView.LayoutParams, so the view can be a row of a list parent.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
        );
        setLayoutParams(lp);
    }

    private void bindViews(Context context) {
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below find them.
        inflate(context, R.layout.yzappsdk_layout_trade_list_item, this);

        shopNameText = (TextView) findViewById(R.id.yzappsdk_shop_name);
        officialShopTag = findViewById(R.id.yzappsdk_tag_official_shop);
        statusText = (TextView) findViewById(R.id.yzappsdk_order_status);
        orderNoText = (TextView) findViewById(R.id.yzappsdk_order_no);
        thumbImage = (ImageStub) findViewById(R.id.yzappsdk_goods_thumb);
        orderNoText = (TextView) findViewById(R.id.yzappsdk_order_no);
        titleText = (TextView) findViewById(R.id.yzappsdk_goods_title);
        skuText = (TextView) findViewById(R.id.yzappsdk_goods_sku);
        priceText = (TextView) findViewById(R.id.yzappsdk_goods_price);
        quantityText = (TextView) findViewById(R.id.yzappsdk_goods_quantity);
        tagsLayout = (LinearLayout) findViewById(R.id.yzappsdk_layout_tags);
        checkAllText = (TextView) findViewById(R.id.yzappsdk_check_all);
        dividerBelowCheckAll = findViewById(R.id.yzappsdk_dividing_below_check_all);
        dividerBelowTotal = findViewById(R.id.yzappsdk_dividing_below_total);
        totalText = (TextView) findViewById(R.id.yzappsdk_total);
        buttonsLayout = (LinearLayout) findViewById(R.id.yzappsdk_layout_buttons);
    }

    private void setupListeners() {
        checkAllText.setOnClickListener(this);
    }

    public static TextView createTagView(Context context, String content) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Padding of 2dp top and bottom and 5dp left and right.
        int gapV = Ui.DimenUtils.dpToPx(2);
        int gapH = Ui.DimenUtils.dpToPx(5);
        TextView view = new TextView(context);
        view.setPadding(gapH, gapV, gapH, gapV);
        view.setText(content);
        view.setTextColor(Color.WHITE);
        // The dimension is read in pixels, so the unit is COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.yzappsdk_text_size_tiny));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yzappsdk_red_round_corner_bg));
        view.setLayoutParams(lp);
        return view;
    }

    public static TextView createGrayButton(Context context, String title) {
        return createButton(context, title, R.drawable.yzappsdk_gray_round_corner_bg, R.color.yzappsdk_text_secondary);
    }

    public static TextView createButton(Context context, String title, @DrawableRes int background, @ColorRes int textColor) {
        int height = Ui.DimenUtils.dpToPx(BUTTON_HEIGHT_DP);
        int width = Ui.DimenUtils.dpToPx(BUTTON_WIDTH_DP);
        int gap = Ui.DimenUtils.dpToPx(5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        // A 5dp left margin separates the buttons in the row.
        lp.setMargins(gap, 0, 0, 0);
        TextView view = new TextView(context);
        view.setClickable(true);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(background);
        // textColor is a resource id and is resolved here to the actual color.
        view.setTextColor(context.getResources().getColor(textColor));
        view.setText(title);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * This view becomes the button's listener, and the permission is stored as its tag so onClick
     * can tell which action it stands for.
     */
    public void addButton(TextView view, ServerActionModel item) {
        view.setOnClickListener(this);
        view.setTag(item);
        buttonsLayout.addView(view);
    }

    public void clearButtons() {
        buttonsLayout.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // The id is used only to recognize the "check all" row.
        int id = v.getId();
        Object layoutObj = getTag(),
                buttonObj = v.getTag();
        // Any tag that is not a TradeDetailModel becomes null, and the click is then ignored.
        layoutObj = layoutObj instanceof TradeDetailModel ? (TradeDetailModel) layoutObj : null;
        if (layoutObj != null && actionListener != null) {
            // A ServerActionModel tag marks an action button. Its action name is checked in the
            // same order as in the adapter. A button added only for its pay title does something
            // only if its action type is goto_webview.
            if (buttonObj instanceof ServerActionModel) {
                ServerActionModel action = (ServerActionModel) buttonObj;
                if (TradeListContract.ACTION_CONFIRM_RECEIVE.equals(action.getActionName())) {
                    actionListener.onConfirmReceive(v, (TradeDetailModel) layoutObj);
                } else if (TradeListContract.ACTION_CANCEL_ORDER.equals(action.getActionName())) {
                    actionListener.onCancelOrder(v, (TradeDetailModel) layoutObj);
                } else if (TradeListContract.ACTION_DELAY_CONFIRM_RECEIVE.equals(action.getActionName())) {
                    actionListener.onDelayReceive(v, (TradeDetailModel) layoutObj);
                } else if ("goto_webview".equals(action.getActionType())) {
                    // A null parameter or an empty detail URL means no navigation.
                    String url = action.getParameter() != null ? action.getParameter().getDetailUrl() : null;
                    if (!TextUtils.isEmpty(url)) {
                        actionListener.onGotoWebview(v.getContext(), url);
                    }
                }
            } else if (id == R.id.yzappsdk_check_all) {
                actionListener.onCheckAll(v, (TradeDetailModel)layoutObj);
            }
        }
    }

    /**
     * The adapter calls this on every bind.
     */
    public void setAction(TradeItemActionListener action) {
        actionListener = action;
    }

    /**
     * TradeActionHandler implements these callbacks.
     */
    public interface TradeItemActionListener {
        void onConfirmReceive(View view, TradeDetailModel data);

        void onCancelOrder(View view, TradeDetailModel data);

        void onDelayReceive(View view, TradeDetailModel data);

        void onCheckAll(View view, TradeDetailModel data);

        void onGotoWebview(Context context, String url);
    }
}
