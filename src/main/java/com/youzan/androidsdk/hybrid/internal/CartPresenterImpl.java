/*
 * Runs the cart's three network calls through Http with a TokenInterceptor and reports the results
 * to the CartView: loading the cart, deleting goods and creating an order bill. Each request is
 * answered in a callback. On success the untyped result is cast to the expected model, and on
 * failure the error goes to view.showError. start() loads the cart only when the view gives a
 * non-empty kdtId. Goods are sent as a JSON array string built by buildGoodsJson.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradeBillModel;
import com.youzan.androidsdk.model.trade.TradeCartFormatModel;
import com.youzan.androidsdk.model.trade.TradeCartGoodsModel;
import com.youzan.androidsdk.query.TradeBillGoodsQuery;
import com.youzan.androidsdk.query.TradeCartDeleteQuery;
import com.youzan.androidsdk.query.TradeCartListQuery;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CartPresenterImpl implements CartContract.CartPresenter {

    /**
     * The view also supplies the Context that every request is attached to.
     */
    private final CartContract.CartView view;

    public CartPresenterImpl(final CartContract.CartView view) {
        this.view = view;
    }

    @Override
    public void loadCart(final String kdtId) {
        // The cart is requested by the kdt_id parameter; success casts the result to
        // TradeCartFormatModel.
        Http.attach(view.getContext()).put("kdt_id", kdtId).intercept(new TokenInterceptor(true)).with(new TradeCartListQuery() {
            @Override
            protected void onSuccess(@NonNull Object data) {
                onCartLoaded((TradeCartFormatModel) data);
            }

            protected void onCartLoaded(@NonNull TradeCartFormatModel data) {
                final List<TradeCartGoodsModel> goods = data.getGoodsList();
                final List<TradeCartGoodsModel> unavailable = data.getUnavailableGoodsList();
                final String title = data.getTitle();
                final String url = data.getShopUrl();
                final String id = data.getKdtId();
                // Shop info is pushed first, then each non-empty list, then the state.
                view.setShopInfo(id, title, url);
                if (null != goods && !goods.isEmpty()) {
                    view.showAvailableGoods(goods);
                }
                if (null != unavailable && !unavailable.isEmpty()) {
                    view.showUnavailableGoods(unavailable);
                }
                // Null and empty lists are treated alike. Both lists non-empty gives MIXED, only
                // available gives AVAILABLE, only unavailable gives UNAVAILABLE, and neither gives
                // EMPTY.
                if (null != goods && !goods.isEmpty()) {
                    if (null != unavailable && !unavailable.isEmpty()) {
                        view.showState(CartContract.CartView.STATE_MIXED);
                    } else {
                        view.showState(CartContract.CartView.STATE_AVAILABLE);
                    }
                } else {
                    if (null != unavailable && !unavailable.isEmpty()) {
                        view.showState(CartContract.CartView.STATE_UNAVAILABLE);
                    } else {
                        view.showState(CartContract.CartView.STATE_EMPTY);
                    }
                }
                // Called only after the lists and state have been pushed to the view.
                view.initialize();
            }

            @Override
            protected void onFailure(@NonNull YouzanException error) {
                view.showError(error);
            }
        });
    }

    @Override
    public void deleteGoods(String kdtId, final List<TradeCartGoodsModel> models) {
        // Only the serialized goods list is sent. On success the view removes exactly the models
        // that were passed in, and the returned Boolean is not inspected.
        Http.attach(view.getContext()).put("goods_list", buildGoodsJson(models)).intercept(new TokenInterceptor(true)).with(new TradeCartDeleteQuery() {
            @Override
            protected void onSuccess(@NonNull Object data) {
                onCartItemsDeleted((Boolean) data);
            }

            protected void onCartItemsDeleted(@NonNull Boolean data) {
                view.removeGoods(models);
            }

            @Override
            protected void onFailure(@NonNull YouzanException error) {
                view.showError(error);
            }
        });
    }

    @Override
    public void createBill(String kdtId, final List<TradeCartGoodsModel> models) {
        // Besides the shop id and goods list, the request sends fixed values: source and
        // order_from "cart" and order_type 0.
        Http.attach(view.getContext()).put("source", "cart").put("order_type", 0).put("kdt_id", kdtId).put("order_from", "cart").put("goods_list", buildGoodsJson(models)).intercept(new TokenInterceptor(true)).with(new TradeBillGoodsQuery() {
            @Override
            protected void onSuccess(@NonNull Object data) {
                onBillCreated((TradeBillModel) data);
            }

            protected void onBillCreated(@NonNull TradeBillModel data) {
                // The bill is opened by the URL the server returned.
                view.openBill(data.getUrl());
            }

            @Override
            protected void onFailure(@NonNull YouzanException error) {
                view.showError(error);
            }
        });
    }

    /**
     * Entry point. When the view has no shop id, nothing is loaded and no state is shown.
     */
    @Override
    public void start() {
        final String kdtId = view.getKdtId();
        if (!TextUtils.isEmpty(kdtId)) {
            loadCart(kdtId);
        }
    }

    /**
     * Returns "" for a null or empty list, and also when JSONException is thrown. Null entries are
     * skipped, so a list of one model and one null gives an array with one object. activity_alias
     * is added only when it is non-empty. Each object holds goods_id, sku_id, num, price and
     * item_message.
     */
    private String buildGoodsJson(final List<TradeCartGoodsModel> models) {
        if (null == models || models.isEmpty()) {
            return "";
        }
        final JSONArray array = new JSONArray();
        try {
            for (TradeCartGoodsModel data : models) {
                if (null != data) {
                    final JSONObject obj = new JSONObject();
                    obj.put("goods_id", data.getGoodsId());
                    obj.put("sku_id", data.getSkuId());
                    obj.put("num", data.getNum());
                    obj.put("price", data.getPayPrice());
                    obj.put("item_message", data.getMessages());
                    if (!TextUtils.isEmpty(data.getActivityAlias())) {
                        obj.put("activity_alias", data.getActivityAlias());
                    }
                    array.put(obj);
                }
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
