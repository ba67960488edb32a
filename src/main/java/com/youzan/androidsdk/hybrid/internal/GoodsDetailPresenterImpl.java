/*
 * Loads a goods detail screen through a chain of asynchronous HTTP queries. The first query loads
 * the item. Its success triggers a multi-store setting lookup, which either opens the page URL or
 * starts three parallel loads: promotion, shop status and shop basics. Each query records 0
 * (pending), 1 (success) or 2 (failure) in its own state field and reports to notifyChanged.
 * notifyChanged shows the detail once all four states are 1. On failure it cancels the open calls
 * and reports through handleError.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.account.Shop;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.loader.http.interfaces.HttpCall;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.model.shop.ShopMultiStoreSettingModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.model.ump.PromotionModel;
import com.youzan.androidsdk.query.GoodsItemQuery;
import com.youzan.androidsdk.query.GoodsPromotionQuery;
import com.youzan.androidsdk.query.ShopBasicQuery;
import com.youzan.androidsdk.query.ShopMultipleStoreSettingQuery;
import com.youzan.androidsdk.query.ShopStatusQuery;

public final class GoodsDetailPresenterImpl implements GoodsDetailContract.GoodsDetailPresenter {

    private final GoodsDetailContract.GoodsDetailView view;
    private GoodsDetailModel goodsDetail;
    private PromotionModel promotion;
    private ShopStatusModel shopStatus;
    private ShopBasicModel shopBasic;
    /**
     * Only the most recent failure is kept, because each failing callback overwrites it before
     * reporting.
     */
    private YouzanException lastError;
    private HttpCall goodsCall;
    private HttpCall promotionCall;
    private HttpCall shopStatusCall;
    private HttpCall shopBasicCall;
    private HttpCall multiStoreCall;
    /**
     * States use 0 for not finished, 1 for succeeded and 2 for failed. notifyChanged reads the
     * goods, promotion, shop status and shop basic states.
     */
    private int goodsState = 0;
    private int promotionState = 0;
    private int shopStatusState = 0;
    private int shopBasicState = 0;
    private int multiStoreState = 0;
    /**
     * Stays null until setUrl is called. Once set, the multi-store result and most errors open
     * this page rather than the native view.
     */
    private String url;

    public GoodsDetailPresenterImpl(GoodsDetailContract.GoodsDetailView view) {
        this.view = view;
    }

    @Override
    public void start() {
        fetchGoods();
    }

    /**
     * Runs only after the goods query succeeds, since it reads the shop id from goodsDetail. A
     * status of 1 hands off to the page URL. Any other status starts the three remaining loads at
     * once, and they may finish in any order.
     */
    private void fetchMultiStoreSetting() {
        multiStoreCall = Http.attach(view.getContext(), true)
                .put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .intercept(new TokenInterceptor(true))
                .with(new ShopMultipleStoreSettingQuery() {
                    @Override
                    protected void onSuccess(@NonNull ShopMultiStoreSettingModel data) {
                        multiStoreState = 1;
                        if (data.getStatus() == 1) {
                            view.openUrl(url);
                        } else {
                            fetchPromotion();
                            fetchShopStatus();
                            fetchShopBasic();
                        }
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        error.printStackTrace();
                        // A failed setting lookup is reported like the other failures.
                        multiStoreState = 2;
                        lastError = error;
                        // This path skips notifyChanged and cancel because the three follow-up
                        // calls start only on success, so none is open yet.
                        handleError();
                    }
                });
    }

    /**
     * The boolean passed with num_iid is false when the id is 0, and the one with alias is false
     * when the alias is empty, so the view may supply either identifier.
     */
    private void fetchGoods() {
        goodsCall = Http.attach(view.getContext(), true)
                .put("num_iid", view.getNumIid(), view.getNumIid() != 0)
                .put("alias", view.getAlias(), !TextUtils.isEmpty(view.getAlias()))
                .put("extend_fields", "sku_tree")
                .intercept(new TokenInterceptor())
                .with(new GoodsItemQuery() {
                    @Override
                    public void onSuccess(@NonNull GoodsDetailModel data) {
                        goodsState = 1;
                        goodsDetail = data;
                        // goodsDetail must be stored first, because the multi-store, promotion,
                        // shop status and shop basic queries all read the shop id from it.
                        fetchMultiStoreSetting();
                    }

                    @Override
                    public void onFailure(@NonNull YouzanException error) {
                        goodsState = 2;
                        lastError = error;
                        YouzanLog.e(error.getMsg());
                        // The other states are still 0 here, so notifyChanged cancels and reports,
                        // then returns without reaching the all-loaded check.
                        notifyChanged();
                    }
                });
    }

    /**
     * Sends the shop id and item id from the loaded goods, plus the view's alias when one is
     * present.
     */
    private void fetchPromotion() {
        promotionCall = Http.attach(view.getContext(), true)
                .put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .put("item_id", goodsDetail.getNumIid())
                .put("item_alias", view.getAlias(), !TextUtils.isEmpty(view.getAlias()))
                .intercept(new TokenInterceptor())
                .with(new GoodsPromotionQuery() {
                    @Override
                    public void onSuccess(@NonNull PromotionModel data) {
                        promotionState = 1;
                        promotion = data;
                        notifyChanged();
                    }

                    @Override
                    public void onFailure(@NonNull YouzanException error) {
                        promotionState = 2;
                        lastError = error;
                        YouzanLog.e(error.getMsg());
                        notifyChanged();
                    }
                });
    }

    private void fetchShopStatus() {
        shopStatusCall = Http.attach(view.getContext(), true)
                .put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .intercept(new TokenInterceptor())
                .with(new ShopStatusQuery() {
                    @Override
                    public void onSuccess(@NonNull ShopStatusModel data) {
                        shopStatusState = 1;
                        shopStatus = data;
                        notifyChanged();
                    }

                    @Override
                    public void onFailure(@NonNull YouzanException error) {
                        shopStatusState = 2;
                        lastError = error;
                        YouzanLog.e(error.getMessage());
                        notifyChanged();
                    }
                });
    }

    /**
     * When the cached shop is valid for this shop id, the model is built from cached fields with
     * no network call. notifyChanged then runs inside this method, possibly before the other two
     * loads answer.
     */
    private void fetchShopBasic() {
        if (Shop.isValid(goodsDetail.getKdtId())) {
            shopBasic = new ShopBasicModel(
                    Shop.getShopCertType(),
                    Shop.getShopName(),
                    Shop.getShopLogo(),
                    Shop.getShopUrl(),
                    Shop.getSid());
            shopBasicState = 1;
            notifyChanged();
        } else {
            shopBasicCall = Http.attach(view.getContext(), true)
                    .put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                    .intercept(new TokenInterceptor())
                    .with(new ShopBasicQuery() {
                        @Override
                        public void onSuccess(@NonNull ShopBasicModel data) {
                            shopBasicState = 1;
                            shopBasic = data;
                            // The cache is cleared before the new values are written, so no field
                            // from a previously cached shop survives.
                            Shop.clear(view.getContext());
                            Shop.setShopCertType(data.getCertType());
                            Shop.setSid(data.getSid());
                            Shop.setShopLogo(data.getLogo());
                            Shop.setShopName(data.getName());
                            Shop.setShopUrl(data.getUrl());
                            notifyChanged();
                        }

                        @Override
                        public void onFailure(@NonNull YouzanException error) {
                            shopBasicState = 2;
                            lastError = error;
                            YouzanLog.e(error.getMessage());
                            notifyChanged();
                        }
                    });
        }
    }

    private void onAllDataLoaded() {
        navigateToDetail();
    }

    /**
     * Does nothing when no error has been recorded. A token-inactive code forces the error path
     * even when a URL is set, so the page is not opened without a usable token.
     */
    private void handleError() {
        if (lastError != null) {
            /* 有原始链接且 token 未失效时，改用网页加载 */
            if (url != null && !WebUtil.isTokenInactive(lastError.getCode())) {
                view.openUrl(url);
            } else {
                view.onError(lastError.getMessage());
                view.initialize();
            }
        }
    }

    /**
     * Called after every load finishes. For example, with goods 1, promotion 1 and shop status
     * still 0, there is no failure and not all states are set, so it returns and waits for the
     * next callback.
     */
    private void notifyChanged() {
        if (goodsState == 2 || shopStatusState == 2 || promotionState == 2 || shopBasicState == 2) {
            cancel();
            handleError();
        }

        if (goodsState != 0 && shopStatusState != 0 && promotionState != 0 && shopBasicState != 0) {
            // All four states at 1 is the only route to the native detail. Any mix that includes a
            // 2 falls through to handleError.
            if (goodsState == 1 && shopStatusState == 1 && promotionState == 1 && shopBasicState == 1) {
                onAllDataLoaded();
                return;
            }
        } else {
            return;
        }

        handleError();
    }

    /**
     * For normal item types, the promotion is parsed against the detail URL. When there is no
     * promotion, the native view is shown; otherwise the rule's URL is opened. The two redirect
     * item types go straight to the item's own detail URL.
     */
    private void navigateToDetail() {
        if (goodsDetail != null) {
            int type = goodsDetail.getItemType();
            if (GoodsDetailContract.ITEM_TYPE_REDIRECT_1 != type && GoodsDetailContract.ITEM_TYPE_REDIRECT_2 != type) {
                // 解析优惠信息以及是否有营销活动
                PromotionRule rule = new PromotionRule();
                rule.parsePromotion(promotion, goodsDetail.getDetailUrl());
                if (rule.getNoPromotion()) {
                    view.showGoodsDetail(goodsDetail, promotion, shopStatus, shopBasic, rule);
                } else {
                    view.openUrl(rule.getUrl());
                }
            } else {
                view.openUrl(goodsDetail.getDetailUrl());
            }
        }
        // Runs on every path, including when goodsDetail is null, so the view is always
        // initialized once the data is handled.
        view.initialize();
    }

    @Override
    public void refresh() {
        // Only the four states that notifyChanged checks are reset, so it waits for fresh results.
        // multiStoreState is never read and stays as it was.
        goodsState = 0;
        promotionState = 0;
        shopStatusState = 0;
        shopBasicState = 0;
        start();
    }

    @Override
    public void cancel() {
        // Each handle is nulled after it is cancelled, so repeated calls, such as one from
        // notifyChanged followed by an external cancel, cancel each call at most once.
        if (goodsCall != null) {
            goodsCall.cancel();
            goodsCall = null;
        }

        if (promotionCall != null) {
            promotionCall.cancel();
            promotionCall = null;
        }

        if (shopStatusCall != null) {
            shopStatusCall.cancel();
            shopStatusCall = null;
        }

        if (shopBasicCall != null) {
            shopBasicCall.cancel();
            shopBasicCall = null;
        }

        if (multiStoreCall != null) {
            multiStoreCall.cancel();
            multiStoreCall = null;
        }
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
