/*
 * ButterKnife binder for IncomeRedDetailActivity. After the base binder runs, it looks up four
 * required views by id, casts each to TextView and stores it on the activity. unbind clears those
 * fields after the base unbind. A missing id makes findRequiredView throw, with the quoted field
 * name in the error.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class IncomeRedDetailActivity$$ViewBinder<T extends IncomeRedDetailActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderIdTextView'");
    target.mOrderIdTextView = finder.<TextView>castView(view, R.id.order_id, "field 'mOrderIdTextView'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'mOrderTimeTextView'");
    target.mOrderTimeTextView = finder.<TextView>castView(view, R.id.order_time, "field 'mOrderTimeTextView'");
    view = finder.findRequiredView(source, R.id.charge_num, "field 'mChargeNumTextView'");
    target.mChargeNumTextView = finder.<TextView>castView(view, R.id.charge_num, "field 'mChargeNumTextView'");
    // The generic R.id.title view goes to mTitleTv, which the activity fills with the record's own
    // title.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.<TextView>castView(view, R.id.title, "field 'mTitleTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOrderIdTextView = null;
    target.mOrderTimeTextView = null;
    target.mChargeNumTextView = null;
    target.mTitleTv = null;
  }
}
