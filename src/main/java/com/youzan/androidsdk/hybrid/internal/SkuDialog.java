/*
 * Hosts a GoodsSkuPanelView, built in onCreateContentView, as the dialog content. The dialog
 * registers itself as the panel's close listener and its buy or add-cart listener. Data, selection
 * queries and reset are passed straight to the panel, and updateButtons is the step that shows the
 * dialog. A buy opens the given url through PageNavigator with the page router set on the dialog,
 * which is null until setPageRouter is called.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;

/**
 * Dialog hosting the sku purchase panel.
 */
public class SkuDialog extends PanelDialog implements BuyOrAddCartListener, SkuPanel  , PageRouterAware{

    private  PageRouter pageRouter;



    /**
     * Assigned only in onCreateContentView.
     */
    private GoodsSkuPanelView mPanel;

    public SkuDialog(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(Context context, ViewGroup container) {
        mPanel = new GoodsSkuPanelView(context);
        mPanel.setPanelColor(Color.WHITE);
        mPanel.setOnCloseListener(this);
        mPanel.setOnBuyOrAddCartClickListener(this);
        return mPanel;
    }

    @Override
    public void setData(GoodsDetailModel goodsDetailModel, SkuIndex skuRelation, PromotionRule promotionRule, GoodsPriceHelper rangePolicy, boolean hideAddCar) {
        mPanel.setData(goodsDetailModel, skuRelation, promotionRule,rangePolicy,hideAddCar);
    }

    @Override
    public void onBuy(String url) {
        PageNavigator.navigate(getOwnerActivity(), url,getPageRouter());

    }

    @Override
    public void onAddCart() {

    }

    @Override
    public String[] getUnselectedDimen() {
        return mPanel.getUnselectedDimen();
    }

    @Override
    public String getSelectedDesc() {
        return mPanel.getSelectedDesc();
    }

    @Override
    public MatchedSku getMatchSkuItem() {
        return mPanel.getMatchSkuItem();
    }

    @Override
    public void updateButtons(int source) {
        // The buttons are updated for the given source before the dialog becomes visible.
        mPanel.updateButtons(source);

        //do show
        super.show();
    }

    @Override
    public void reset() {
        mPanel.reset();
    }

    public void dismissPanel(){
        // The check is needed because the panel exists only after onCreateContentView has run.
        if(mPanel!=null)
             mPanel.dismissDialog();


    }

    @Override
    @Deprecated
    public void show(){

        super.show();
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter=pageRouter;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
