/*
 * Places a product order through AccountTask and passes the outcome to a payment web view. The
 * task shows a waiting dialog on start. On success it reads prepayId and timestamp from the JSON
 * reply and hands them, with the caller's pay type, to the view. On failure it shows a toast with
 * the message and signals failure to the view only for code 1524; the dialog is dismissed on
 * finish.
 */
package com.lorriza.docchat.c.ui.jsview;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BasePresenter;
import com.lorriza.docchat.c.ui.base.IBaseView;

public class PayWebViewPresenter extends BasePresenter<PayWebViewPresenter.IpayWebView> {

    public PayWebViewPresenter(IpayWebView mView) {
        super(mView);
    }

    /**
     * Overwritten by each successful order and null until the first one.
     */
    private String prepayId;

    public interface IpayWebView extends IBaseView {

        /**
         * postPaymentSucc gets back whatever payType string the caller passed, such as one of
         * these.
         */
        public static final String PAY_TYPE_WX = "wx_pay";
        public static final String PAY_TYPE_ALI = "ali_pay";
        public static final String PAY_TYPE_BALANCE = "sys_pay";

        public void finishWebActivity();

        public void postPaymentSucc(String payType, String prepayId, long timestamp);

        public void postPaymentFail();
    }

    /**
     * 下单
     *
     * @param doctorId
     * @param productCode
     * @param payType
     * @param price
     */
    public void postPayment(String doctorId, float price, final String payType, String productCode, String memo, String couponId, String type, String productId) {
        // Delegates with pwd set to null, placed between memo and couponId in the longer overload.
        postPayment(doctorId, price, payType, productCode, memo, null, couponId, type, productId);
    }

    /**
     * 下单
     *
     * @param doctorId
     * @param productCode
     * @param payType
     * @param price
     * @param pwd
     */
    public void postPayment(String doctorId, float price, final String payType, String productCode, String memo, String pwd, String couponId, String type, String productId) {
        AccountTask task = new AccountTask();
        // payType is final so this anonymous listener can capture it for onSuccess.
        task.postProductPayment(getContext(), doctorId, price, payType, productCode, memo, pwd, couponId, type, productId, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.pay_waiting);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                // Both keys must be in the reply object; Gson returns null for a missing key, so
                // the getAs call would throw.
                prepayId = bean.getAsJsonObject().get("prepayId").getAsString();
                long timestamp = bean.getAsJsonObject().get("timestamp").getAsLong();
                mView.postPaymentSucc(payType, prepayId, timestamp);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
                // Any other failure code only shows the toast and leaves the view unchanged.
                if (bean.getCode() == 1524) {
                    mView.postPaymentFail();
                }
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

}
