/*
 * Binds the five views of a payment row to a PaymentAdapter.ViewHolder by id: four text views and
 * one divider view. Each is fetched as a required view, and the text views are cast to their field
 * type. unbind sets every one of those fields back to null.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class PaymentAdapter$ViewHolder$$ViewBinder<T extends com.lorriza.docchat.c.ui.wallet.PaymentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'mDoctorNamTextView'");
    target.mDoctorNamTextView = finder.castView(view, R.id.doctor_name, "field 'mDoctorNamTextView'");
    view = finder.findRequiredView(source, R.id.pay_status, "field 'mPayStatusTextView'");
    target.mPayStatusTextView = finder.castView(view, R.id.pay_status, "field 'mPayStatusTextView'");
    view = finder.findRequiredView(source, R.id.pay_time, "field 'mPayTimeTextView'");
    target.mPayTimeTextView = finder.castView(view, R.id.pay_time, "field 'mPayTimeTextView'");
    view = finder.findRequiredView(source, R.id.pay_num, "field 'mPayNumTextView'");
    target.mPayNumTextView = finder.castView(view, R.id.pay_num, "field 'mPayNumTextView'");
    // The divider is stored as a plain View with no cast, matching the View type of mLine1.
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine1 = view;
  }

  /**
   * Clears exactly the five fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mDoctorNamTextView = null;
    target.mPayStatusTextView = null;
    target.mPayTimeTextView = null;
    target.mPayNumTextView = null;
    target.mLine1 = null;
  }
}
