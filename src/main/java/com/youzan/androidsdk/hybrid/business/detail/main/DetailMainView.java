/*
 * Builds a goods detail page: a white action bar pinned to the bottom, and above it a slide-switch
 * container that holds a scrollable SKU form and a tabbed detail section, plus a SKU dialog and a
 * long-press copy/share menu. A presenter fetches the goods from a URL and calls back
 * showGoodsDetail or onError. showGoodsDetail works out prices and an SKU index, binds them to the
 * bar, form, tabs and dialog, and then sets dataLoaded. Until then dispatchTouchEvent swallows
 * every touch, so the click handlers that read goodsDetail only run once it is set. Listeners are
 * bound in initialize rather than in the constructor, so no clicks are handled before that call.
 */
package com.youzan.androidsdk.hybrid.business.detail.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.account.Shop;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.GoodsBottomBar;
import com.youzan.androidsdk.hybrid.internal.GoodsDetailContract;
import com.youzan.androidsdk.hybrid.internal.GoodsDetailPresenterImpl;
import com.youzan.androidsdk.hybrid.internal.GoodsDetailView;
import com.youzan.androidsdk.hybrid.internal.GoodsPriceHelper;
import com.youzan.androidsdk.hybrid.internal.GoodsTabLayout;
import com.youzan.androidsdk.hybrid.internal.DetailFrame;
import com.youzan.androidsdk.hybrid.internal.HybridEventBus;
import com.youzan.androidsdk.hybrid.internal.Ui;
import com.youzan.androidsdk.hybrid.internal.Page;
import com.youzan.androidsdk.hybrid.internal.PageNavigator;
import com.youzan.androidsdk.hybrid.internal.PageRouter;
import com.youzan.androidsdk.hybrid.internal.PageRouterAware;
import com.youzan.androidsdk.hybrid.internal.PanelDialog;
import com.youzan.androidsdk.hybrid.internal.PopupMenuLayout;
import com.youzan.androidsdk.hybrid.internal.PromotionRule;
import com.youzan.androidsdk.hybrid.internal.SkuDialog;
import com.youzan.androidsdk.hybrid.internal.SkuIndex;
import com.youzan.androidsdk.hybrid.internal.SkuPanel;
import com.youzan.androidsdk.hybrid.internal.SlideSwitchLayout;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

public final class DetailMainView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        Page, PageRouterAware, PopupMenuLayout.ItemClickListener, PanelDialog.PanelDialogListener,
        SlideSwitchLayout.OnSwitchListener, GoodsDetailContract.GoodsDetailView {

    /**
     * Static, so every construction overwrites it for all instances. Its order is the contract
     * with onItemClick: index 0 copies the title, 1 copies the share URL and 2 shares.
     */
    public static String[] shareOptions;

    private GoodsBottomBar bottomBar;
    private GoodsDetailView skuForm;
    private GoodsTabLayout detailInfo;
    private SkuDialog skuDialog;
    private PopupMenuLayout menu;
    private SlideSwitchLayout pullLayout;
    private ScrollView scrollView;
    private GoodsDetailPresenterImpl webLoader;
    private String pullDownText;
    private String pullUpText;
    private PageRouter pageRouter;
    /**
     * Gates touch dispatch and decides whether sync reloads or only dismisses the SKU panel.
     */
    private boolean dataLoaded = false;
    /**
     * Makes sure the detail tabs are refreshed only on the first switch down.
     */
    private boolean detailShown = false;
    /**
     * Cache filled lazily by buildShareModel.
     */
    private GoodsShareModel shareModel;
    private String title = "";
    private DetailFrame detailListener;
    private long numIid = 0;
    private String mAlias;
    private GoodsDetailModel goodsDetail;

    public DetailMainView(Context context) {
        super(context);
        init(context);
    }

    public DetailMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Resources must come first because createViews hands shareOptions to the menu, and layouts
     * must come last because they read the generated view ids.
     */
    private void init(Context context) {
        initResources(context);
        createViews(context);
        initLayouts(context);
    }

    private void initResources(Context context) {
        shareOptions = new String[] {
                getResources().getString(R.string.yzappsdk_popup_copy_goods_title),
                getResources().getString(R.string.yzappsdk_popup_copy_goods_url),
                getResources().getString(R.string.yzappsdk_popup_share)
        };
        pullDownText = getResources().getString(R.string.yzappsdk_basic_pull_down);
        pullUpText = getResources().getString(R.string.yzappsdk_basic_pull_up);

        // The presenter reports back to this view through showGoodsDetail and onError.
        webLoader = new GoodsDetailPresenterImpl(this);
    }

    private void createViews(Context context) {
        bottomBar = new GoodsBottomBar(context);
        // A real id is needed because the pull layout's ABOVE rule refers to the bottom bar by id.
        bottomBar.setId(Ui.ViewUtils.generateId());
        bottomBar.setBackgroundColor(Color.WHITE);

        pullLayout = new SlideSwitchLayout(context);
        pullLayout.setId(Ui.ViewUtils.generateId());

        scrollView = new ScrollView(context);
        scrollView.setId(Ui.ViewUtils.generateId());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);

        skuForm = new GoodsDetailView(context);
        skuForm.setId(Ui.ViewUtils.generateId());
        skuForm.setOnSkuFormListener(this);
        detailInfo = new GoodsTabLayout(context);
        detailInfo.setId(Ui.ViewUtils.generateId());

        skuDialog = new SkuDialog(getContext());

        menu = new PopupMenuLayout(context);
        menu.setData(shareOptions);
    }

    private void initLayouts(Context context) {
        RelativeLayout.LayoutParams jiggleLayoutParas = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The pull layout fills whatever height the wrap-content bottom bar leaves above it.
        jiggleLayoutParas.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        RelativeLayout.LayoutParams buttonLayoutParas = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(buttonLayoutParas);

        ViewGroup.LayoutParams frontLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(frontLayoutParams);

        ViewGroup.LayoutParams keyLayoutParas = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skuForm.setLayoutParams(keyLayoutParas);
        // The SKU form is wrapped in its own ScrollView, which becomes the first child of the
        // slide-switch layout; the detail tabs are the second child.
        scrollView.addView(skuForm);

        pullLayout.setLayoutParams(jiggleLayoutParas);
        pullLayout.addView(scrollView);
        pullLayout.addView(detailInfo);

        addView(bottomBar);
        addView(pullLayout);
    }

    private void bindListeners() {
        // Besides the view listeners, this subscribes the bottom bar to the shared event bus.
        pullLayout.setOnSwitchListener(this);
        bottomBar.setOnClickGoService(this);
        bottomBar.setOnClickAddCart(this);
        bottomBar.setOnClickBuyGoods(this);
        bottomBar.setOnClickGoShop(this);
        bottomBar.setOnClickGoCart(this);
        HybridEventBus.instance.subscribe(bottomBar);
        menu.setOnItemClickListener(this);
        skuDialog.setListener(this);
    }

    @Override
    public void onClick(View v) {
        // The state passed to updateButtons tells the SKU dialog which button set to show.
        if (v == bottomBar.getAddCartView()) {
            // Add-cart opens the dialog in its add-cart state, buy opens it in its next-step
            // state, and tapping the selection form shows both button sets.
            skuDialog.updateButtons(SkuPanel.STATE_ADD_CART);
        } else if (v == bottomBar.getBuyGoodsView()) {
            skuDialog.updateButtons(SkuPanel.STATE_NEXT);
        } else if (v == skuForm.getSelectionForm()) {
            skuDialog.updateButtons(SkuPanel.STATE_BOTH);
        } else if (v == bottomBar.getGoCartView()) {
            // The cart URL is built from the shop sid, so the shop must already be known.
            PageNavigator.navigate(getContext(), "https://h5.shop.example/v2/cart/" + Shop.getSid(),
                    getPageRouter());
        } else if (v == bottomBar.getGoShopTv()) {
            // The shop label and the status view lead to the same shop URL.
            PageNavigator.navigate(getContext(), Shop.getShopUrl(), getPageRouter());
        } else if (v == bottomBar.getStatusView()) {
            PageNavigator.navigate(getContext(), Shop.getShopUrl(), getPageRouter());
        } else if (v == bottomBar.getGoServiceTv()) {
            // Reads the alias from goodsDetail; this is reachable only after data loads because
            // touches are blocked until then.
            PageNavigator.navigate(getContext(),
                    String.format("%s?c=wsc&v=2&kdt_id=1&type=goods&alias=%s", "https://h5.shop.example/v2/im", goodsDetail.getAlias()),
                    getPageRouter());
        }
    }

    @Override
    public void onAction(Dialog sender, int closeBy) {
        // The branch is chosen from the close code and the unselected dimensions. With closeBy -1,
        // or with any unselected dimension, the form lists what is still unselected. With -2 and
        // nothing left unselected, it shows the selected description. For example, closeBy -2 with
        // ["color"] still lists color. Any other code with everything selected leaves the form
        // unchanged.
        if (sender == skuDialog) {
            skuDialog.getMatchSkuItem();
            String[] unselected = skuDialog.getUnselectedDimen();
            if (closeBy == -1 || (unselected != null && unselected.length > 0)) {
                skuForm.setSkuFormData(unselected);
            } else if (closeBy == -2) {
                skuForm.setSkuFormData(skuDialog.getSelectedDesc());
            }
        }
    }

    @Override
    public void onSwitch(boolean toDown) {
        // The divider hint is flipped on every switch, so it shows the pull-up text while the view
        // is switched down.
        skuForm.setDividingDesc(toDown ? pullUpText : pullDownText);
        if (!detailShown && toDown) {
            detailShown = true;
            detailInfo.refreshDetailData();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the goods title opens the menu. Returning true consumes the long press so no click
        // follows it.
        boolean result = false;
        if (v == skuForm.getGoodsTitleView()) {
            menu.showAt(v);
            result = true;
        }
        return result;
    }

    @Override
    public void onItemClick(View view, int position, String value) {
        // Positions follow shareOptions; any other position is ignored.
        switch (position) {
            case 0:
                WebUtil.copyText(getContext(), goodsDetail.getTitle());
                break;
            case 1:
                WebUtil.copyText(getContext(), goodsDetail.getShareUrl());
                break;
            case 2:
                sharePage();
                break;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The scroll check is delegated to the child views, so an enclosing container sees whether
        // the inner content can still scroll.
        return Ui.ViewUtils.canScrollChildren(this, direction);
    }

    @Override
    public int getPageType() {
        return 17;
    }

    @Override
    public void sharePage() {
        GoodsShareModel model = buildShareModel();
        if (model == null) {
            return;
        }
        // The share data goes out over the event bus as JSON; nothing is returned to the caller.
        HybridEventBus.instance.sendWithData("returnShareData", model.toJson());
    }

    /**
     * Built once and cached. Before goods data arrives this returns null, and sharePage then sends
     * nothing. The timeline title is filled with the share URL, not the title.
     */
    private GoodsShareModel buildShareModel() {
        if (shareModel == null && goodsDetail != null) {
            shareModel = new GoodsShareModel();
            shareModel.setDesc(goodsDetail.getTitle());
            shareModel.setImgUrl(goodsDetail.getPicUrl());
            shareModel.setTitle(goodsDetail.getTitle());
            shareModel.setLink(goodsDetail.getShareUrl());
            shareModel.setTimeLineTitle(goodsDetail.getShareUrl());
        }
        return shareModel;
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        // The event name carries the request code, so code 3 is sent as "showFileChooser3". The
        // bus result is returned.
        return HybridEventBus.instance.sendWithData("showFileChooser" + requestCode, data.getDataString());
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
        // The router is also handed to the SKU dialog so it can navigate on its own.
        skuDialog.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }

    public void loadUrl(String url, String alias) {
        // A URL with a "present" query parameter, whatever its value (for example "?present=1"),
        // goes to the web frame and the alias is not stored. Any other URL is loaded through the
        // presenter.
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameterNames().contains("present")) {
            openUrl(url);
        } else {
            mAlias = alias;
            // The URL is set before start so that later reload calls fetch it again.
            webLoader.setUrl(url);
            webLoader.start();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void sync(YouzanToken token) {
        // Before the first load, a token change triggers a full reload. After it, only the open
        // SKU panel is closed.
        if (!dataLoaded) {
            reload();
        } else {
            skuDialog.dismissPanel();
        }
    }

    public void refreshSku() {
        skuDialog.dismissPanel();
    }

    // call presenter to reload url
    @Override
    public void reload() {
        // Restarts the presenter with the URL last passed to loadUrl.
        webLoader.start();
    }

    // open web view at specific url
    @Override
    public void openUrl(String url) {
        // Does nothing until setDetailFrame has supplied a frame.
        if (detailListener != null) detailListener.switchToWeb(url);
    }

    @Override
    public void showGoodsDetail(GoodsDetailModel goodsDetail, PromotionModel promotion, ShopStatusModel shopStatus,
                                ShopBasicModel shopBasicModel, PromotionRule promotionRule) {
        this.goodsDetail = goodsDetail;
        // The cached title is what getTitle returns.
        title = this.goodsDetail.getTitle();
        // - prepare goods price and promotion rule
        GoodsPriceHelper priceRule = new GoodsPriceHelper();
        // calculate must run first, because the SKU index is prepared from the price map it
        // produces.
        priceRule.calculate(goodsDetail, promotion);
        priceRule.setDiscountTip(promotionRule.getPromotionName());
        // - prepare sku adjusting rule
        SkuIndex skuRule = new SkuIndex();
        skuRule.prepare(goodsDetail, priceRule.getSkuPriceMap());

        // - bind data with view
        bottomBar.bindGoods(shopBasicModel.getSid(), goodsDetail, !shopStatus.isSetShoppingCart());
        skuForm.bindGoods(goodsDetail, shopStatus, skuRule, promotionRule, priceRule);
        skuForm.setOnTitlePressedListener(this);
        detailInfo.bindDetail(goodsDetail.getDesc(), shopStatus.isSetCustomerReviews(), shopBasicModel.getSid(), goodsDetail.getNumIid());
        skuDialog.setData(this.goodsDetail, skuRule, promotionRule, priceRule, !shopStatus.isSetShoppingCart());
        // Set last, so touches are enabled only after every view has been bound.
        dataLoaded = true;
    }

    @Override
    public void onError(String message) {
        // Needs the page router to be set; the message is wrapped in an IllegalStateException for
        // the router's error display.
        getPageRouter().showError(getContext(), new IllegalStateException(message));
    }

    @Override
    public long getNumIid() {
        return numIid;
    }

    @Override
    public String getAlias() {
        return mAlias;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The short-circuit means children never see an event before data arrives, and the event
        // is reported as not handled.
        return dataLoaded && super.dispatchTouchEvent(ev);
    }

    @Override
    public void initialize() {
        // Listeners are bound before "webReady" goes out, so events that follow that signal find
        // them in place.
        bindListeners();
        HybridEventBus.instance.send("webReady");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog is dismissed only when it was showing; the instance is kept so it can be
        // used again after a re-attach.
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.dismiss();
        }
    }

    public void setDetailFrame(DetailFrame df) {
        // Supplies the frame that openUrl, and loadUrl's "present" branch, switch to.
        detailListener = df;
    }

}
