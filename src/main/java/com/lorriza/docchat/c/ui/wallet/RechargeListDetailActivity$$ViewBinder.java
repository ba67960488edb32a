/*
 * Binds the recharge detail screen's six view fields to views looked up by id in the inflated
 * layout, and routes taps on the top-left view to the activity's onClick. bind fills the fields
 * and unbind clears them. Both methods call the parent binder first, so the shared top-bar fields
 * are handled alongside these.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity$$ViewBinder;

public class RechargeListDetailActivity$$ViewBinder<T extends RechargeListDetailActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the fields it owns are set before any of this class's
    // fields are.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name if the id is missing, and castView then
    // casts the view to the field's declared type.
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
    view = finder.findRequiredView(source, R.id.have_type, "field 'mTypeLinear'");
    // mTypeLinear is declared as a plain View, so it is assigned without a cast.
    target.mTypeLinear = view;
    // No field keeps this view. It is looked up only to attach the listener, so unbind has nothing
    // of its own to clear for it.
    view = finder.findRequiredView(source, R.id.top_left, "method 'onClick'");
    // The debouncing listener ignores taps that repeat too quickly before it forwards the view to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are nulled here. The click listener stays attached to the top-left view.
    target.mOrderIdTextView = null;
    target.mOrderTimeTextView = null;
    target.mChargeNumTextView = null;
    target.mChargeTpTv = null;
    target.mTitleTv = null;
    target.mTypeLinear = null;
  }
}
