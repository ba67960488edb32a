/*
 * Finds the title, order id, order time and charge text views of WalletCommonActivity by id after
 * the base binder has bound its own views, casting each one to its field type. A missing id makes
 * findRequiredView throw, with the quoted field name in its message. unbind nulls the same four
 * fields after the base unbind.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.view.View;

import com.lorriza.docchat.c.R;

public class WalletCommonActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.wallet.expend.WalletCommonActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderId'");
    target.mOrderId = finder.castView(view, R.id.order_id, "field 'mOrderId'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'mOrderTime'");
    target.mOrderTime = finder.castView(view, R.id.order_time, "field 'mOrderTime'");
    view = finder.findRequiredView(source, R.id.charge_num, "field 'mChargeNum'");
    target.mChargeNum = finder.castView(view, R.id.charge_num, "field 'mChargeNum'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTitleTv = null;
    target.mOrderId = null;
    target.mOrderTime = null;
    target.mChargeNum = null;
  }
}
