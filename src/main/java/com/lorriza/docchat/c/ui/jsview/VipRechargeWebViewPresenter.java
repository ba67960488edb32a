/*
 * Presenter behind the VIP recharge web page. Each public method starts one AccountTask request
 * with the view's context and hands the parsed result to an IpayWebView callback, showing the
 * server message as a toast when the request fails. A payment reaches the view as a success only
 * when the response carries both a prepay id and a timestamp. The set-password dialog sends the
 * user to ResetPasswordActivity.
 */
package com.lorriza.docchat.c.ui.jsview;

import android.content.DialogInterface;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.c.bean.CertificationBean;
import com.lorriza.docchat.c.bean.EMChatUserBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.MemberInfo;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BasePresenter;
import com.lorriza.docchat.c.ui.base.IBaseView;
import com.lorriza.docchat.c.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.c.view.CustomDialog;

public class VipRechargeWebViewPresenter extends BasePresenter<VipRechargeWebViewPresenter.IpayWebView> {

    private String prepayId;
    private boolean isCheckWXPay;

    public VipRechargeWebViewPresenter(IpayWebView iView) {
        super(iView);
    }

    /**
     * Callbacks the presenter drives. The PAY_TYPE constants name the pay types, and postPayment
     * hands its mPayType back unchanged in postPaymentSucc.
     */
    public interface IpayWebView extends IBaseView {
        String PAY_TYPE_WX = "wx_pay";                  //微信支付
        String PAY_TYPE_ALI = "ali_pay";                //支付宝支付
        String PAY_TYPE_BALANCE = "sys_pay";            //使用余额支付
        void finishWebActivity();
        void postPaymentSucc(String mPayType, String prepayId, long timestamp);
        void postPaymentFail();
        void getMemberInfoSuc(MemberInfo bean);
        void getUserInfoSuc(EMChatUserBean bean);
        void certificationSuc(CertificationBean bean);
        BridgeWebView getWebView();
    }

    /**
     * 支付
     *
     * @param type
     * @param mPayType
     */
    public void postPayment(String type, float price, final String mPayType, String payPwd, String discounList,String memberInviteCode) {
        // Sends the order. Price, discount list and invite code go to AccountTask unchanged, and
        // mPayType is final so the success callback can echo it.
        new AccountTask().postOrderService(getContext(), type, price, mPayType, payPwd, discounList,memberInviteCode,new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (bean != null) {
                    JsonObject obj = bean.getAsJsonObject();
                    if (obj != null) {
                        // Success is reported only when both keys are present; a null body, or a
                        // response missing either key, produces no view callback at all.
                        if (obj.has(WebContant.PREPAYID) && obj.has(WebContant.TIMESTAMP)) {
                            // For example, {prepayId:"p1", timestamp:42} yields
                            // postPaymentSucc(mPayType, "p1", 42).
                            mView.postPaymentSucc(mPayType, obj.get(WebContant.PREPAYID).getAsString(), obj.get(WebContant.TIMESTAMP).getAsLong());
                        }
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
                // Every failure shows its message, but only code 1524 also calls postPaymentFail
                // on the view.
                if (bean.getCode() == 1524) {
                    mView.postPaymentFail();
                }
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog from the finish callback; this method does not open
                // it.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 获取会员信息
     *
     * @param memberType
     */
    public void getMemnerInfo(String memberType) {
        new AccountTask().getMemberInfo(getContext(), memberType, new AsyncTaskListener<MemberInfo>() {
            @Override
            public void onSuccess(MemberInfo bean) {
                // The bean is forwarded as received, with no null check.
                mView.getMemberInfoSuc(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }
        });
    }

    /**
     * 获取im_name的用户信息
     *
     * @param im_name
     */
    public void getUserInfo(String im_name) {
        new AccountTask().getEMUserInfo(getContext(), im_name, new AsyncTaskListener<EMChatUserBean>() {
            @Override
            public void onSuccess(EMChatUserBean bean) {
                mView.getUserInfoSuc(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }
        });
    }
    //认证信息查询
    public void certification(String productType){
        // Queries certification status for the given product type; a failure only shows a toast.
        new AccountTask().certification(getContext(), productType, new AsyncTaskListener<CertificationBean>() {
            @Override
            public void onSuccess(CertificationBean bean) {
                mView.certificationSuc(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                showToast(bean.getMsg());
            }
        });
    }

    public void showSetPwdDialog() {
        // The title and message tell the user that a pay password must be set before the first
        // balance payment; Cancel only dismisses the dialog.
        new CustomDialog(getContext()).setTitle("设置支付密码").setTitleSize(19).setMessage("为了保障您的资金安全,首次使用余额支付时,需要先设置支付密码。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm opens ResetPasswordActivity from the presenter's context before
                // dismissing the dialog.
                getContext().startActivity(new Intent(getContext(), ResetPasswordActivity.class));
                dialog.dismiss();
            }
        }).show();
    }
}
