/*
 * Binds the six detail views of a RechargeListDetailActivity on top of the views bound for
 * BaseTopActivity, and clears them again. Each view is required by id. TextView fields are cast,
 * while mTypeLinear keeps the plain View.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class RechargeListDetailActivity$$ViewBinder<T extends RechargeListDetailActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base activity's fields are bound before the ones
    // declared here.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderIdTextView'");
    target.mOrderIdTextView = finder.castView(view, R.id.order_id, "field 'mOrderIdTextView'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'mOrderTimeTextView'");
    target.mOrderTimeTextView = finder.castView(view, R.id.order_time, "field 'mOrderTimeTextView'");
    view = finder.findRequiredView(source, R.id.charge_num, "field 'mChargeNumTextView'");
    target.mChargeNumTextView = finder.castView(view, R.id.charge_num, "field 'mChargeNumTextView'");
    view = finder.findRequiredView(source, R.id.charge_type, "field 'mChargeTpTv'");
    target.mChargeTpTv = finder.castView(view, R.id.charge_type, "field 'mChargeTpTv'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    // have_type is the row that initView hides when the elsetype extra is true.
    view = finder.findRequiredView(source, R.id.have_type, "field 'mTypeLinear'");
    target.mTypeLinear = view;
  }

  @Override public void unbind(T target) {
    // Unbinding also clears the base fields first, then nulls each field that bind set here.
    super.unbind(target);

    target.mOrderIdTextView = null;
    target.mOrderTimeTextView = null;
    target.mChargeNumTextView = null;
    target.mChargeTpTv = null;
    target.mTitleTv = null;
    target.mTypeLinear = null;
  }
}
