/*
 * Loads a product and then its promotion, and when both succeed builds a GoodsCardDialog and hands
 * it to the builder's callback. start begins the chain with the item request. Its success stores
 * the model and item id and only then fires the promotion request, because that query reads the
 * shop id and item id from the loaded item. Both HTTP callbacks update a status field and call
 * notifyChanged, which either keeps waiting, builds the dialog or shows the stored error in a
 * toast. setBuilder has to be called before the promotion arrives, otherwise no dialog is built.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.hybrid.goods.GoodsCardDialog;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.loader.http.interfaces.HttpCall;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.ump.PromotionModel;
import com.youzan.androidsdk.query.GoodsItemQuery;
import com.youzan.androidsdk.query.GoodsPromotionQuery;

/**
 * 获取商品信息, 数据通路
 */
public class GoodsCardPresenter implements Startable {

    /**
     * Marks that there is no numeric id. requestItem leaves out num_iid when the id equals this
     * value, so the alias constructor queries by alias only.
     */
    private static final long DEFAULT_NUM_IID = 0;
    private final long numIid;
    private final Context mContext;
    private final String mAlias;
    private HttpCall itemCall;
    private HttpCall promotionCall;
    private GoodsCardDialog.Builder mBuilder;

    /**
     * Each status goes from INIT to either SUCCESS or ERROR. notifyChanged reads both statuses
     * together to decide what to do.
     */
    private int itemStatus = InfoState.INIT;
    private int promotionStatus = InfoState.INIT;
    private GoodsDetailModel goodsDetail;
    private String itemId;
    private PromotionModel promotion;
    /**
     * Message from the most recent failure of either request; showError displays it.
     */
    private String errorMessage;

    public GoodsCardPresenter(Context context, long numIid) {
        mAlias = null;
        this.numIid = numIid;
        mContext = context;
    }

    public GoodsCardPresenter(Context context, String alias) {
        mAlias = alias;
        numIid = DEFAULT_NUM_IID;
        mContext = context;
    }

    /**
     * This runs only after the item has loaded, so goodsDetail is set here. Each parameter is sent
     * only when its value is non-empty.
     */
    private void requestPromotion() {
        promotionCall = Http.attach(mContext, true)
                .put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .put("item_id", itemId, !TextUtils.isEmpty(itemId))
                .put("item_alias", mAlias, !TextUtils.isEmpty(mAlias))
                .with(new GoodsPromotionQuery() {
                    @Override
                    public void onSuccess(@NonNull Object o) {
                        onPromotionLoaded((PromotionModel) o);
                    }

                    public void onPromotionLoaded(@NonNull PromotionModel data) {
                        promotionStatus = InfoState.SUCCESS;
                        promotion = data;
                        notifyChanged();
                    }

                    @Override
                    public void onFailure(@NonNull YouzanException error) {
                        promotionStatus = InfoState.ERROR;
                        errorMessage = error.getMessage();
                        YouzanLog.e(errorMessage);
                        notifyChanged();
                    }
                });
    }

    /**
     * num_iid is sent only for a real id, and alias only when it is non-empty, so exactly the
     * identifier this presenter was built with is sent.
     */
    private void requestItem() {
        itemCall = Http.attach(mContext, true)
                .put("num_iid", numIid,  numIid!= DEFAULT_NUM_IID)
                .put("alias", mAlias, !TextUtils.isEmpty(mAlias))
                .put("extend_fields","sku_tree")
                .with(new GoodsItemQuery() {
                    @Override
                    public void onSuccess(@NonNull Object o) {
                        onItemLoaded((GoodsDetailModel) o);
                    }

                    public void onItemLoaded(@NonNull GoodsDetailModel data) {
                        itemStatus = InfoState.SUCCESS;
                        goodsDetail = data;
                        itemId = data.getNumIid();
                        notifyChanged();
                        // The promotion request is chained here instead of being started alongside
                        // the item request, because it needs the ids of the loaded item.
                        requestPromotion();
                    }

                    @Override
                    public void onFailure(@NonNull YouzanException error) {
                        // promotionStatus stays INIT after this, so notifyChanged cancels, shows
                        // one toast and then returns at the INIT check.
                        itemStatus = InfoState.ERROR;
                        errorMessage = error.getMessage();
                        notifyChanged();
                    }
                });
    }

    /**
     * Returns without doing anything when the context is not an Activity that is still running, or
     * when no builder was set. Otherwise it computes prices, then the SKU index using those
     * prices, then the promotion info whose name becomes the discount tip, because each step feeds
     * the next.
     */
    private void showGoodsDialog() {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        if(mBuilder == null) {
            return;
        }
        GoodsPriceHelper priceRule = new GoodsPriceHelper();
        priceRule.calculate(goodsDetail, promotion);

        SkuIndex skuRule = new SkuIndex();
        skuRule.prepare(goodsDetail,priceRule.getSkuPriceMap());

        PromotionRule promotionRule = new PromotionRule();
        promotionRule.parsePromotion(promotion, goodsDetail.getDetailUrl());
        priceRule.setDiscountTip(promotionRule.getPromotionName());

        final GoodsCardDialog goodsCardDialog = new GoodsCardDialog(mBuilder);
        goodsCardDialog.setData(goodsDetail, skuRule, promotionRule, priceRule, false);

        // The dialog is not shown here; the callback receives it and decides what happens next.
        if(mBuilder.mCallback != null) {
            mBuilder.mCallback.onCreated(goodsCardDialog);
        }

    }

    private void showError() {
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Example trace. When the item loads, the promotion is still INIT, so this returns and waits.
     * When the promotion then loads, both statuses are SUCCESS and the dialog is built.
     */
    private void notifyChanged() {
        if (itemStatus == InfoState.ERROR || promotionStatus == InfoState.ERROR) {
            cancel();
            showError();
        }
        if (itemStatus == InfoState.INIT || promotionStatus == InfoState.INIT) {
            return;
        }
        if (itemStatus == InfoState.SUCCESS && promotionStatus == InfoState.SUCCESS) {
            showGoodsDialog();
        } else {
            showError();
        }
    }

    private static class InfoState {
        private static final int INIT = 0;
        private static final int SUCCESS = 1;
        private static final int ERROR = 2;
    }

    /**
     * Cancels whichever requests are still held and clears the references, so a second call does
     * nothing more.
     */
    private void cancel() {
        if (itemCall != null) {
            itemCall.cancel();
            itemCall = null;
        }
        if (promotionCall != null) {
            promotionCall.cancel();
            promotionCall = null;
        }
    }

    @Override
    public void start() {
        // Without a context nothing is requested, and no callback ever fires.
        if (mContext != null) {
            requestItem();
        }
    }

    public void setBuilder(GoodsCardDialog.Builder builder) {
        mBuilder = builder;
    }

}
