/*
 * Binds WithdrawDetailActivity's order id, create time, charge and title text views by id after
 * the base binder has run, casting each view to the type of its field. findRequiredView throws
 * when an id is missing from the layout, naming the field in the error. unbind clears the same
 * four fields once the base unbind has run.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.view.View;

import com.lorriza.docchat.c.R;

public class WithdrawDetailActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.wallet.expend.WithdrawDetailActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderIdTextView'");
    target.mOrderIdTextView = finder.castView(view, R.id.order_id, "field 'mOrderIdTextView'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.create_time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.charge_num, "field 'mChargeNumTextView'");
    target.mChargeNumTextView = finder.castView(view, R.id.charge_num, "field 'mChargeNumTextView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOrderIdTextView = null;
    target.mTimeTextView = null;
    target.mChargeNumTextView = null;
    target.mTitleTv = null;
  }
}
