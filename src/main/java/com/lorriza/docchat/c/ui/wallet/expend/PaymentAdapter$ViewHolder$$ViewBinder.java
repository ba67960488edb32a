/*
 * Connects the payment row holder's four text fields and its divider view to their views by
 * resource id, and releases them. bind looks up each view as required, so a missing id fails with
 * the quoted field name in the message; unbind sets all five fields back to null.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class PaymentAdapter$ViewHolder$$ViewBinder<T extends PaymentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'mDoctorNamTextView'");
    target.mDoctorNamTextView = finder.castView(view, R.id.doctor_name, "field 'mDoctorNamTextView'");
    view = finder.findRequiredView(source, R.id.pay_status, "field 'mPayStatusTextView'");
    target.mPayStatusTextView = finder.castView(view, R.id.pay_status, "field 'mPayStatusTextView'");
    view = finder.findRequiredView(source, R.id.pay_time, "field 'mPayTimeTextView'");
    target.mPayTimeTextView = finder.castView(view, R.id.pay_time, "field 'mPayTimeTextView'");
    view = finder.findRequiredView(source, R.id.pay_num, "field 'mPayNumTextView'");
    target.mPayNumTextView = finder.castView(view, R.id.pay_num, "field 'mPayNumTextView'");
    // The divider is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine1 = view;
  }

  /**
   * Clears every field bind set.
   */
  @Override public void unbind(T target) {
    target.mDoctorNamTextView = null;
    target.mPayStatusTextView = null;
    target.mPayTimeTextView = null;
    target.mPayNumTextView = null;
    target.mLine1 = null;
  }
}
