/*
 * Fetches the cart count for its view with a TradeCartCountQuery and pushes the result back into
 * that view. start and refreshCartCount send the same request. Both outcomes end in
 * view.initialize(), so the view's default labels and icons are set only once the query returns,
 * whether it succeeds or fails.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.query.TradeCartCountQuery;

/**
 * 购物车数目表现层，注意内部循环引用，容易导致内存泄露
 */
final class CartCountPresenter implements CartApi.CartRefreshListener {
    private CartApi.CartCountView view;

    CartCountPresenter(CartApi.CartCountView view) {
        this.view = view;
    }

    @Override
    public void start() {
        this.refreshCartCount();
    }

    @Override
    public void refreshCartCount() {
        // The kdt_id parameter is read from the view at request time, so the view must already
        // hold it.
        Http.attach(view.getContext())
                .put("kdt_id", view.getKdtId())
                .with(new TradeCartCountQuery() {

                    @Override
                    protected void onSuccess(@NonNull Object data) {
                        // The query's data is cast straight to Integer, and the count is applied
                        // before initialize runs.
                        applyCartCount((Integer) data);
                    }

                    protected void applyCartCount(@NonNull Integer count) {
                        view.setCartCount(count);
                        view.initialize();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException e) {
                        YouzanLog.i(e.getMessage());
                        view.initialize();
                    }
                });
    }
}
