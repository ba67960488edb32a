/*
 * Turns add-to-cart and buy clicks on the sku form into network requests. Each handler does
 * nothing unless the form reports it is ready. It then reads the sku id, quantity, message, goods,
 * shop and activity fields from the view, shows loading on the clicked button, and sends the
 * fields through Http.attach with a TokenInterceptor. Both callbacks hide the loading. An
 * inactive-token error code sends the user to login, and any other error shows its message.
 * Add-to-cart success shows a toast and dismisses the dialog, while buy success opens the returned
 * url.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradeBillModel;
import com.youzan.androidsdk.query.TradeBillUrlQuery;
import com.youzan.androidsdk.query.TradeCartAddQuery;

final class SkuPresenter implements SkuContract.SkuActions, PageRouterAware {

    private PageRouter pageRouter;

    //the view of sku panel
    private SkuContract.SkuFormView skuView;

    /**
     * The view is kept for the presenter's lifetime and used by every request and callback.
     */
    public SkuPresenter(SkuContract.SkuFormView view){
        this.skuView = view;
    }


    @Override
    public void onAddCartClick(TextView button) {
        if (skuView.isReadyToSubmit()) {
            // getSkuItem is null when no sku is matched; skuId then stays null and the sku_id flag
            // is false.
            String skuId =null;
            if(skuView.getSkuItem()!=null)
                skuId=skuView.getSkuItem().skuId;
            else
                skuId=null;

            // Loading starts on the clicked button before the request is sent; onSuccess and
            // onFailure each call hideLoading.
            skuView.showButtonLoading(button);
            TradeCartAddQuery query = new TradeCartAddQuery() {
                @Override
                public void onSuccess(@NonNull Boolean data) {
                    skuView.hideLoading();
                    // The toast uses the view's context and the add-cart success string.
                    Toast.makeText(skuView.getContext(), skuView.getContext().getResources().getString(R.string.yzappsdk_sku_add_cart_success), Toast.LENGTH_SHORT).show();
                    skuView.dismissDialog();
                }

                @Override
                public void onFailure(@NonNull YouzanException error) {
                    skuView.hideLoading();
                    // An expired token is detected from the error code through
                    // WebUtil.isTokenInactive, not from the message.
                    if (WebUtil.isTokenInactive(error.getCode())) {
                        skuView.goToLogin();
                    } else {
                        skuView.showErrorMessage(error.getMessage());
                    }
                }
            };

            // Optional fields carry a flag that is false when the value is empty, or, for
            // activity_type, when it is zero. kdt_id, goods_id and num are passed with no flag.
            Http.attach(skuView.getContext(), true)
                    .put("sku_id", skuId,!TextUtils.isEmpty(skuId))
                    .put("num", skuView.getQuantity())
                    .put("message", skuView.getMessage(), !TextUtils.isEmpty(skuView.getMessage()))
                    .put("kdt_id",skuView.getKdtId())
                    .put("goods_id", skuView.getGoodsId())
                    .put("activity_type", skuView.getActivityType(), skuView.getActivityType() != 0)
                    .put("activity_id", skuView.getActivityId(), !TextUtils.isEmpty(skuView.getActivityId()))
                    .put("activity_alias", skuView.getActivityAlias(), !TextUtils.isEmpty(skuView.getActivityAlias()))
                    .intercept(new TokenInterceptor(true))
                    .with(query);

        }
    }

    @Override
    public void onBuyClick(TextView button) {
        if (skuView.isReadyToSubmit()) {
            // Here loading is shown before the sku item is read, the reverse of onAddCartClick.
            skuView.showButtonLoading(button);

            String skuId=null;
            if(skuView.getSkuItem()!=null)
                skuId=skuView.getSkuItem().skuId;
            else
                skuId=null;

            TradeBillUrlQuery query = new TradeBillUrlQuery() {

                @Override
                public void onSuccess(@NonNull TradeBillModel data) {
                    skuView.hideLoading();
                    // The url comes from the TradeBillModel in the response and is handed to the
                    // view to open.
                    skuView.openBuyPage(data.getUrl());
                }

                @Override
                public void onFailure(@NonNull YouzanException error) {
                    skuView.hideLoading();

                    if (WebUtil.isTokenInactive(error.getCode())) {
                        skuView.goToLogin();
                    } else {
                        skuView.showErrorMessage(error.getMessage());
                    }
                }
            };

            // The price is sent in fen, rounded to the nearest fen, for example 12.34 gives 1234.
            // Rounding absorbs floating-point error, for example 0.29 * 100 gives 28.999... which
            // becomes 29. order_type is always 0 and source is always "carmen".
            Http.attach(skuView.getContext(), true)
                    .put("sku_id", skuId,!TextUtils.isEmpty(skuId))
                    .put("price", (int) Math.round(skuView.getPrice() * 100d))
                    .put("order_type", 0)
                    .put("source", "carmen")
                    .put("num", skuView.getQuantity())
                    .put("message", skuView.getMessage(), !TextUtils.isEmpty(skuView.getMessage()))
                    .put("kdt_id",skuView.getKdtId())
                    .put("goods_id", skuView.getGoodsId())
                    .put("activity_type", skuView.getActivityType(), skuView.getActivityType() != 0)
                    .put("activity_id", skuView.getActivityId(), !TextUtils.isEmpty(skuView.getActivityId()))
                    .put("activity_alias", skuView.getActivityAlias(), !TextUtils.isEmpty(skuView.getActivityAlias()))
                    .intercept(new TokenInterceptor(true))
                    .with(query);

        }
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter=pageRouter;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }

    /**
     * Nothing happens on start; requests begin only from the click handlers.
     */
    @Override
    public void start() {

    }
}
