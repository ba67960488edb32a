/*
 * Binds the five views of one wallet list row to the fields of WalletIoAdapter.ViewHolder,
 * matching its @Bind annotations, and clears them again on unbind. Each view is required, so a row
 * layout missing any of these ids fails at bind time.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class WalletIoAdapter$ViewHolder$$ViewBinder<T extends com.lorriza.docchat.c.ui.wallet.WalletIoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mLine1 = view;
  }

  @Override public void unbind(T target) {
    // Clearing the fields releases the holder's references to the row's views.
    target.mDoctorNamTextView = null;
    target.mPayStatusTextView = null;
    target.mPayTimeTextView = null;
    target.mPayNumTextView = null;
    target.mLine1 = null;
  }
}
