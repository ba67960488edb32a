/*
 * Issues the wallet and order queries. Each method puts its arguments into RequestParams, calls
 * HttpHelper.get on one APIConstant endpoint, and wraps the caller's listener in an
 * AsyncHttpListener together with the expected result type. Paged calls pass pageNum and pageSize
 * straight from the caller with no range check. The class holds no fields, so calls are
 * independent of each other.
 */
package com.lorriza.docchat.c.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.lorriza.docchat.c.bean.IOWalletDetail;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncHttpListener;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.http.HttpHelper;

import java.util.List;

public class WalletTask {

    /**
     * Takes the same parameters as getRecharge; the two differ only in the endpoint. A TypeToken
     * is used because List.class alone would lose the WalletDetail element type to erasure.
     */
    public void getPayment(Context context, String userId, int pageNum, int pageSize,
                         AsyncTaskListener<List<WalletDetail>> taskListener){
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        HttpHelper.get(context, APIConstant.GET_PAYMENT, params,
                new AsyncHttpListener(context, new TypeToken<List<WalletDetail>>(){}.getType(), taskListener));
    }

    public void getRecharge(Context context, String userId, int pageNum, int pageSize,
                         AsyncTaskListener<List<WalletDetail>> taskListener){
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        HttpHelper.get(context, APIConstant.GET_RECHARGE, params,
                new AsyncHttpListener(context, new TypeToken<List<WalletDetail>>(){}.getType(), taskListener));
    }

    /**
     * Unlike the other paged calls, this one sends no userId, only the page window.
     */
    public void getIoWallet(Context context, int pageNum, int pageSize,
                            AsyncTaskListener<IOWalletDetail> taskListener) {
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        HttpHelper.get(context, APIConstant.CUSTOM_TRANSACTIONS, params,
                new AsyncHttpListener(context, IOWalletDetail.class, taskListener));
    }

    /**
     * The result type comes from the runtime class of the sample object, not from T. The object
     * must therefore be non-null, since object.getClass() throws otherwise.
     */
    public <T, V extends AsyncTaskListener<T>> void getOrder(Context context, String orderId,
                                                             V taskListener, T object){
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);

        HttpHelper.get(context, APIConstant.GET_ORDER, params,
                new AsyncHttpListener(context, object.getClass(), taskListener));

    }
    /**
     * Looks up one transaction by order id and the trxType string, both sent as query parameters.
     */
    public void getTransaction(Context context, String orderId, String trxType,
                               AsyncTaskListener<WalletDetail> taskListener){
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("trxType", trxType);

        HttpHelper.get(context, APIConstant.GET_TRANS_ACTION, requestParams,
                new AsyncHttpListener(context, WalletDetail.class, taskListener));
    }

}
