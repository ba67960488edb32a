/*
 * Fetches the paid-order result for one order number and hands it to the view. setOrderNo must
 * come before start, which loads only when the number is non-empty. Both the success path and the
 * failure path first show their result and then call initialize on the view.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradePaidModel;
import com.youzan.androidsdk.query.TradePaidQuery;

public class PaidPresenterImpl implements PaidConstants.PaidPresenter {
    private final PaidConstants.PaidView view;
    private String orderNo;

    public PaidPresenterImpl(PaidConstants.PaidView view) {
        this.view = view;
    }

    @Override
    public void start() {
        if (!TextUtils.isEmpty(orderNo)) {
            loadPaidData();
        }
    }

    @Override
    public void loadPaidData() {
        // Sends the order number as the order_no field, with a TokenInterceptor added before the
        // TradePaidQuery callback.
        Http.attach(view.getContext())
                .put("order_no", orderNo)
                .intercept(new TokenInterceptor(true))
                .with(new TradePaidQuery() {
                    @Override
                    protected void onSuccess(@NonNull Object data) {
                        // The query hands back a plain Object, which is cast here to
                        // TradePaidModel.
                        handleSuccess((TradePaidModel) data);
                    }

                    protected void handleSuccess(@NonNull final TradePaidModel tradePaidModel) {
                        view.showPaidData(tradePaidModel);
                        view.initialize();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        view.showError(error);
                        view.initialize();
                    }
                });
    }

    @Override
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
