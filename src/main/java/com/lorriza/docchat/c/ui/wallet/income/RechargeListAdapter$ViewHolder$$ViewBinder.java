/*
 * Binds the five views of one recharge list row into a RechargeListAdapter.ViewHolder, and clears
 * them again. bind finds each view by id in source and stores it in the matching holder field.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class RechargeListAdapter$ViewHolder$$ViewBinder<T extends RechargeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row layout, and the quoted field name
    // goes into the error message. TextView fields are cast, while mLine1 keeps the plain View.
    view = finder.findRequiredView(source, R.id.recharge_time, "field 'mRechargeTimeTextView'");
    target.mRechargeTimeTextView = finder.castView(view, R.id.recharge_time, "field 'mRechargeTimeTextView'");
    view = finder.findRequiredView(source, R.id.recharge_num, "field 'mRechargeNumTextView'");
    target.mRechargeNumTextView = finder.castView(view, R.id.recharge_num, "field 'mRechargeNumTextView'");
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine1 = view;
    view = finder.findRequiredView(source, R.id.income_title, "field 'mIncomTitleTv'");
    target.mIncomTitleTv = finder.castView(view, R.id.income_title, "field 'mIncomTitleTv'");
    view = finder.findRequiredView(source, R.id.waiting_num, "field 'mWaitingNumTv'");
    target.mWaitingNumTv = finder.castView(view, R.id.waiting_num, "field 'mWaitingNumTv'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.mRechargeTimeTextView = null;
    target.mRechargeNumTextView = null;
    target.mLine1 = null;
    target.mIncomTitleTv = null;
    target.mWaitingNumTv = null;
  }
}
