/*
 * Looks up each view TransferPaymentActivity needs by its layout id, casts it to the type of the
 * matching field and stores it there, then hooks the doc_info row to the activity's onClick. bind
 * calls the base binder first so the top bar views are set before these. findRequiredView throws
 * if an id is absent from the inflated layout, and the quoted field name goes into that error.
 * unbind clears the same thirteen fields and should only follow a bind.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.view.View;

import com.lorriza.docchat.c.R;

public class TransferPaymentActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.wallet.expend.TransferPaymentActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // content_layout is bound as the LinearLayout that the activity later hands to LoadingHelper,
    // so it must stay a LinearLayout in the layout.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentScrollView'");
    target.mContentScrollView = finder.castView(view, R.id.content_layout, "field 'mContentScrollView'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderId'");
    target.mOrderId = finder.castView(view, R.id.order_id, "field 'mOrderId'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'mOrderTime'");
    target.mOrderTime = finder.castView(view, R.id.order_time, "field 'mOrderTime'");
    view = finder.findRequiredView(source, R.id.charge_num, "field 'mChargeNum'");
    target.mChargeNum = finder.castView(view, R.id.charge_num, "field 'mChargeNum'");
    view = finder.findRequiredView(source, R.id.doc_name, "field 'mDocNameTv'");
    target.mDocNameTv = finder.castView(view, R.id.doc_name, "field 'mDocNameTv'");
    view = finder.findRequiredView(source, R.id.daihao, "field 'mDaiHaoTv'");
    target.mDaiHaoTv = finder.castView(view, R.id.daihao, "field 'mDaiHaoTv'");
    view = finder.findRequiredView(source, R.id.pay_type, "field 'mPayTypeTv'");
    target.mPayTypeTv = finder.castView(view, R.id.pay_type, "field 'mPayTypeTv'");
    view = finder.findRequiredView(source, R.id.beizhu, "field 'mBeiZhuTv'");
    target.mBeiZhuTv = finder.castView(view, R.id.beizhu, "field 'mBeiZhuTv'");
    // These two rows are only shown or hidden by the activity, which reveals them when the order
    // carries a coupon.
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'mRelCoupon'");
    target.mRelCoupon = finder.castView(view, R.id.rl_coupon, "field 'mRelCoupon'");
    view = finder.findRequiredView(source, R.id.rl_reality_pay, "field 'mRelRealityPay'");
    target.mRelRealityPay = finder.castView(view, R.id.rl_reality_pay, "field 'mRelRealityPay'");
    view = finder.findRequiredView(source, R.id.tv_coupon_pay, "field 'mCouponPay'");
    target.mCouponPay = finder.castView(view, R.id.tv_coupon_pay, "field 'mCouponPay'");
    view = finder.findRequiredView(source, R.id.tv_reality_pay, "field 'mRealityPay'");
    target.mRealityPay = finder.castView(view, R.id.tv_reality_pay, "field 'mRealityPay'");
    view = finder.findRequiredView(source, R.id.tv_money_tip, "field 'mMoneyTip'");
    target.mMoneyTip = finder.castView(view, R.id.tv_money_tip, "field 'mMoneyTip'");
    // doc_info gets no field, only a listener, so unbind has nothing to clear for it and the
    // listener stays on the view.
    view = finder.findRequiredView(source, R.id.doc_info, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Only the field references are nulled here, so the activity stops holding views after it is
   * torn down.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContentScrollView = null;
    target.mOrderId = null;
    target.mOrderTime = null;
    target.mChargeNum = null;
    target.mDocNameTv = null;
    target.mDaiHaoTv = null;
    target.mPayTypeTv = null;
    target.mBeiZhuTv = null;
    target.mRelCoupon = null;
    target.mRelRealityPay = null;
    target.mCouponPay = null;
    target.mRealityPay = null;
    target.mMoneyTip = null;
  }
}
