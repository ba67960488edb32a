/*
 * Builds the goods page's bottom bar: an optional hint line, a divider, and a 48dp row of service,
 * shop and cart tabs followed by add-to-cart, buy and status buttons. Every button click lands in
 * onClick, which forwards it to the listener set for that button. bindGoods creates the status
 * controller and starts a cart-count request through CartCountPresenter. The presenter calls back
 * setCartCount and initialize, which fill in the count badge and the default labels and icons. An
 * updateCartCount event, handled by call, repeats the request.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.hybrid.internal.Ui.DimenUtils;
import com.youzan.androidsdk.hybrid.internal.Ui.DrawableFactory;

public class GoodsBottomBar extends LinearLayout implements View.OnClickListener, Event, CartApi.CartCountView {
    /**
     * Fixed width of each of the three tabs; the weighted action buttons share the rest of the
     * row.
     */
    private static final int TAB_WIDTH_DP = 60; // tab宽度 dp
    private TextView goServiceView; // 客服
    private TextView goShopView; // 商店
    private TextView goCartView; // 购物车
    private TextView addCartView; // 添加购物车
    private TextView buyGoodsView; // 购买商品
    private TextView statusView; // 商品状态
    private OnClickListener goShopClickListener; // 商店点击事件
    private OnClickListener goServiceClickListener; // 客服点击事件
    private OnClickListener goCartClickListener; // 购物车点击事件
    private OnClickListener addCartClickListener; // 添加商品购物车事件
    private OnClickListener buyGoodsClickListener; // 购买商品点击事件
    private TextView hintView; // 提示view
    /**
     * Read by CartCountPresenter through getKdtId when it builds the request; it stays null until
     * bindGoods runs.
     */
    private String kdtId;
    /**
     * Holds the cart tab and, once a positive count arrives, the count badge. Hiding this frame
     * hides both.
     */
    private FrameLayout cartFrame; // 购物车按钮父布局
    private TextView cartCountView; // 购物车数目
    private static final int ICON_SIZE_DP = 8; // cart count icon size
    private static final int ICON_GAP_DP = 3; // vertical gap
    /**
     * Created anew on each bindGoods call and null before the first one.
     */
    private GoodsStatusController detailPresenter; // 商品状态表现层
    private CartCountPresenter cartPresenter; // 购物车数目表现层
    private Drawable bgDrawable; // 按钮背景
    private Drawable dividerDrawable; // 分割线

    public GoodsBottomBar(Context context) {
        super(context);
        init(context);
        initLayouts(context);
        // Must follow initLayouts, because statusView is created there; the status button
        // therefore starts hidden.
        setStatusHidden(true);
    }

    public GoodsBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
        setStatusHidden(true);
    }

    /**
     * The presenter keeps a reference to this bar so it can call back setCartCount and initialize.
     */
    private void init(Context context) {
        // create presenters
        cartPresenter = new CartCountPresenter(this);
    }

    /**
     * Builds the whole view tree once and assigns every view field. The count badge is created
     * here but attached to the tree later, in setCartCount.
     */
    private void initLayouts(Context context) {
        setOrientation(VERTICAL);

        hintView = createHintView(context);
        LayoutParams hintLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(hintView, hintLp);
        // Stays hidden until setHintDesc or setHintHidden(false) is called.
        hintView.setVisibility(GONE);

        int tabWidth = DimenUtils.dpToPx(TAB_WIDTH_DP);
        // 与商品详情的分隔线
        View horDividing = DrawableFactory.createDivider(this, Ui.Colors.COLOR_GREY_LINE, 0.5f, true);
        addView(horDividing);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        LayoutParams conLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(48));
        container.setLayoutParams(conLp);
        addView(container);

        // 客服按钮
        goServiceView = createTabButton(context);
        goServiceView.setOnClickListener(this);
        LayoutParams serviceLp = new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
        goServiceView.setLayoutParams(serviceLp);
        container.addView(goServiceView);

        // 分隔线
        View verDividing = DrawableFactory.createDivider(this, Ui.Colors.COLOR_GREY_LINE, 0.5f, false);
        container.addView(verDividing);

        // 商店按钮
        goShopView = createTabButton(context);
        goShopView.setOnClickListener(this);
        LayoutParams shopLp = new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
        goShopView.setLayoutParams(shopLp);
        container.addView(goShopView);

        // 分隔线
        verDividing = DrawableFactory.createDivider(this, Ui.Colors.COLOR_GREY_LINE, 0.5f, false);
        container.addView(verDividing);

        // frame layout
        // 购物车按钮
        cartFrame = new FrameLayout(context);
        // The badge is made here but not added to cartFrame; setCartCount adds it the first time
        // the count is positive.
        cartCountView = createCartCountView(context);
        goCartView = createTabButton(context);
        goCartView.setOnClickListener(this);
        LayoutParams carTvLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The cart tab fills the frame. Because the badge is added later, the FrameLayout draws it
        // on top of the tab, in the top-right corner.
        cartFrame.addView(goCartView, carTvLp);
        LayoutParams carLp = new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
        container.addView(cartFrame, carLp);

        // 添加商品到购物车按钮
        addCartView = createActionButton(context);
        addCartView.setOnClickListener(this);
        addCartView.setBackgroundDrawable(DrawableFactory.createAltButtonSelector());
        LayoutParams addLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 on each of add, buy and status makes the visible ones split the width left
        // after the fixed tabs evenly; GONE buttons take no share.
        addLp.weight = 1;
        addCartView.setLayoutParams(addLp);
        container.addView(addCartView);

        // 购买商品按钮
        buyGoodsView = createActionButton(context);
        buyGoodsView.setOnClickListener(this);
        buyGoodsView.setBackgroundDrawable(DrawableFactory.createButtonSelector());
        LayoutParams buyLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buyLp.weight = 1;
        buyGoodsView.setLayoutParams(buyLp);
        container.addView(buyGoodsView);

        // 商品状态按钮
        statusView = createActionButton(context);
        // Status clicks are routed to the shop listener in onClick.
        statusView.setOnClickListener(this);
        statusView.setBackgroundDrawable(DrawableFactory.createAltButtonSelector());
        LayoutParams statusLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        statusLp.weight = 1;
        statusView.setLayoutParams(statusLp);
        container.addView(statusView);
    }

    /**
     * kdtId is stored before cartPresenter.start() because the request reads it through getKdtId.
     * Calling this again replaces the status controller and sends another request.
     */
    public void bindGoods(String kdtId, GoodsDetailModel detailModel, boolean hideCart) {
        // 商品详情
        detailPresenter = new GoodsStatusController(this, hideCart, detailModel);
        detailPresenter.refreshStatus();
        // 刷新购物车
        this.kdtId = kdtId;
        cartPresenter.start();
    }

    private TextView createCartCountView(Context context) {
        final int iconSize = DimenUtils.dpToPx(ICON_SIZE_DP);
        final int iconGapV = DimenUtils.dpToPx(ICON_GAP_DP);
        // With the 3dp top margin, this keeps the 8dp badge 15dp in from the frame's right edge
        // and just below its top.
        final int iconGapH = DimenUtils.dpToPx(15);
        TextView textView = new TextView(context);
        textView.setBackgroundDrawable(DrawableFactory.createOvalDrawable(0xffff4444));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextColor(0xffffffff);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // This setTextSize overload uses sp, matching the 10sp used for the tab labels.
        textView.setTextSize(10);
        textView.setPadding(0, 0, 0, 0);
        // layout
        FrameLayout.LayoutParams countLp = new FrameLayout.LayoutParams(iconSize, iconSize);
        countLp.setMargins(0, iconGapV, iconGapH, 0);
        countLp.gravity = Gravity.RIGHT | Gravity.TOP;
        textView.setLayoutParams(countLp);
        return textView;
    }

    private TextView createActionButton(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine();
        textView.setClickable(true);
        textView.setTextColor(0xffffffff);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    private TextView createTabButton(Context context) {
        final int buttonPadding = DimenUtils.dpToPx(6);
        TextView textView = new TextView(context);
        textView.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        textView.setBackgroundDrawable(DrawableFactory.createTransparentSelector());
        textView.setSingleLine();
        textView.setTextColor(0xff999999);
        // Horizontal centering only, so a top icon and its label stack downward from the top
        // padding.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return textView;
    }

    private TextView createHintView(Context context) {
        final int padding = DimenUtils.dpToPx(8);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding, 0, padding);
        textView.setTextColor(0xffff6600);
        textView.setBackgroundColor(0xfffff7cc);
        return textView;
    }

    /**
     * Matches the clicked view by identity. statusView shares goShopClickListener, and a click
     * whose listener is unset does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == goShopView || v == statusView) {
            if (goShopClickListener != null) {
                goShopClickListener.onClick(v);
            }
        } else if (v == goCartView) {
            if (goCartClickListener != null) {
                goCartClickListener.onClick(v);
            }
        } else if (v == addCartView) {
            if (addCartClickListener != null) {
                addCartClickListener.onClick(v);
            }
        } else if (v == buyGoodsView) {
            if (buyGoodsClickListener != null) {
                buyGoodsClickListener.onClick(v);
            }
        } else if (v == goServiceView) {
            if (goServiceClickListener != null) {
                goServiceClickListener.onClick(v);
            }
        }
    }

    public void setGoShopDesc(String desc) {
        goShopView.setText(desc);
    }

    public void setGoCartDesc(String desc) {
        goCartView.setText(desc);
    }

    public void setAddCartDesc(String desc) {
        addCartView.setText(desc);
    }

    public void setBuyGoodsDesc(String desc) {
        buyGoodsView.setText(desc);
    }

    public void setGoServiceDesc(String desc) {
        goServiceView.setText(desc);
    }

    public void setGoServiceHidden(boolean hidden) {
        goServiceView.setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setGoShopHidden(boolean hidden) {
        goShopView.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * Hides the whole frame, so the count badge disappears together with the cart tab.
     */
    public void setGoCartHidden(boolean hidden) {
        cartFrame.setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setAddCartHidden(boolean hidden) {
        addCartView.setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setBuyGoodsHidden(boolean hidden) {
        buyGoodsView.setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setStatusHidden(boolean hidden) {
        statusView.setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setOnClickGoShop(OnClickListener listener) {
        goShopClickListener = listener;
    }

    public void setOnClickGoService(OnClickListener listener) {
        goServiceClickListener = listener;
    }

    public void setOnClickGoCart(OnClickListener listener) {
        goCartClickListener = listener;
    }

    public void setOnClickAddCart(OnClickListener listener) {
        addCartClickListener = listener;
    }

    public void setOnClickBuyGoods(OnClickListener listener) {
        buyGoodsClickListener = listener;
    }

    public void setEnableGoService(boolean enable) {
        goServiceView.setEnabled(enable);
    }

    public void setEnableGoShop(boolean enable) {
        goShopView.setEnabled(enable);
    }

    public void setEnableGoCart(boolean enable) {
        goCartView.setEnabled(enable);
    }

    public void setEnableAddCart(boolean enable) {
        addCartView.setEnabled(enable);
    }

    public void setEnableBuyGoods(boolean enable) {
        buyGoodsView.setEnabled(enable);
    }

    /**
     * Sets the status text as well as the enabled state: true shows
     * yzappsdk_navigation_see_others, false shows yzappsdk_navigation_sold_oncoming.
     */
    public void setEnableStatus(boolean enable) {
        statusView.setText(getResources().getString(enable ? R.string.yzappsdk_navigation_see_others : R.string.yzappsdk_navigation_sold_oncoming));
        statusView.setEnabled(enable);
    }

    public TextView getBuyGoodsView() {
        return buyGoodsView;
    }

    public TextView getAddCartView() {
        return addCartView;
    }

    public TextView getGoCartView() {
        return goCartView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    public TextView getGoShopTv() {
        return goShopView;
    }

    public TextView getGoServiceTv() {
        return goServiceView;
    }

    /**
     * Setting the text also shows the hint; setHintHidden(true) hides it again.
     */
    public void setHintDesc(String desc) {
        hintView.setText(desc);
        hintView.setVisibility(VISIBLE);
    }

    public void setHintHidden(boolean hidden) {
        hintView.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * A null icon is ignored, and any earlier icon stays. Otherwise the icon is bounded to an 18dp
     * square first, because setCompoundDrawables uses the bounds as given, then placed above the
     * label with a 2dp gap.
     */
    public void setGoServiceIcon(Drawable icon) {
        if (icon != null) {
            final int iconSize = DimenUtils.dpToPx(18);
            final int iconGap = DimenUtils.dpToPx(2);
            icon.setBounds(0, 0, iconSize, iconSize);
            goServiceView.setCompoundDrawables(null, icon, null, null);
            goServiceView.setCompoundDrawablePadding(iconGap);
        }
    }

    /**
     * Same 18dp top-icon layout as setGoServiceIcon, applied to the shop tab.
     */
    public void setGoShopIcon(Drawable icon) {
        if (icon != null) {
            final int iconSize = DimenUtils.dpToPx(18);
            final int iconGap = DimenUtils.dpToPx(2);
            icon.setBounds(0, 0, iconSize, iconSize);
            goShopView.setCompoundDrawables(null, icon, null, null);
            goShopView.setCompoundDrawablePadding(iconGap);
        }
    }

    /**
     * Same 18dp top-icon layout, applied to the cart tab.
     */
    public void setGoCartIcon(Drawable icon) {
        if (icon != null) {
            final int iconSize = DimenUtils.dpToPx(18);
            final int iconGap = DimenUtils.dpToPx(2);
            icon.setBounds(0, 0, iconSize, iconSize);
            goCartView.setCompoundDrawables(null, icon, null, null);
            goCartView.setCompoundDrawablePadding(iconGap);
        }
    }

    /**
     * Uses INVISIBLE, so the badge keeps its space in the layout, unlike the GONE that
     * setCartCount(int) applies to counts of zero or below.
     */
    public void setCartCountHidden(boolean hidden) {
        cartCountView.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    /**
     * Only changes the badge text; visibility is left to the other setters.
     */
    public void setCartCount(String count) {
        cartCountView.setText(count);
    }

    @Override
    public void setCartCount(int cartCount) {
        if (cartCount > 0) {
            cartCountView.setVisibility(VISIBLE);
            if (cartCountView.getParent() == null) {
                cartFrame.addView(cartCountView);
            }
        } else {
            cartCountView.setVisibility(GONE);
        }
    }

    @Override
    public String getKdtId() {
        return kdtId;
    }

    /**
     * Re-runs the same query that bindGoods starts. Before bindGoods, getKdtId returns null for
     * the request.
     */
    public void refreshCartCount() {
        cartPresenter.refreshCartCount();
    }

    /**
     * Names the event this bar answers to; call ignores its data and simply re-queries the count.
     */
    @Override
    public String subscribe() {
        return "updateCartCount";
    }

    @Override
    public void call(Context context, String data) {
        // 刷新购物车
        this.refreshCartCount();
    }

    /**
     * Called by CartCountPresenter after the count query succeeds or fails, so the default labels
     * and icons appear only then. It overwrites any text or icon set earlier through the setters.
     */
    @Override
    public void initialize() {
        Context context = getContext();

        goShopView.setText(R.string.yzappsdk_navigation_shop);
        goServiceView.setText(R.string.yzappsdk_navigation_service);
        buyGoodsView.setText(R.string.yzappsdk_navigation_buy_now);
        goCartView.setText(R.string.yzappsdk_navigation_cart);
        addCartView.setText(R.string.yzappsdk_navigation_add_cart);

        setGoShopIcon(ContextCompat.getDrawable(context, R.drawable.yzappsdk_icon_shop));
        setGoCartIcon(ContextCompat.getDrawable(context, R.drawable.yzappsdk_icon_cart));
        setGoServiceIcon(ContextCompat.getDrawable(context, R.drawable.yzappsdk_icon_message));
    }
}
