/*
 * Wires the views of the exclusive-doctor screen into ExclusiveDoctorActivity's fields and routes
 * its clicks to the activity. bind lets the superclass binder handle the top-bar views first. It
 * then looks up each id in source, casts each view into its matching field, and attaches
 * debouncing click listeners to five views. Each of those listeners forwards to the single
 * target.setOnClickListener dispatcher. unbind reverses only the field assignments, nulling every
 * field set here after the superclass clears its own.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity$$ViewBinder;

public class ExclusiveDoctorActivity$$ViewBinder<T extends ExclusiveDoctorActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so every
    // id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImageView'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar, "field 'mAvatarImageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.num, "field 'mNumTextView'");
    target.mNumTextView = finder.castView(view, R.id.num, "field 'mNumTextView'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'mHospitalTextView'");
    target.mHospitalTextView = finder.castView(view, R.id.hospital, "field 'mHospitalTextView'");
    view = finder.findRequiredView(source, R.id.department, "field 'mDepartmentTextView'");
    target.mDepartmentTextView = finder.castView(view, R.id.department, "field 'mDepartmentTextView'");
    view = finder.findRequiredView(source, R.id.service_details, "field 'mServiceDetailsTextView'");
    target.mServiceDetailsTextView = finder.castView(view, R.id.service_details, "field 'mServiceDetailsTextView'");
    view = finder.findRequiredView(source, R.id.call_120, "field 'mCall120TextView'");
    target.mCall120TextView = finder.castView(view, R.id.call_120, "field 'mCall120TextView'");
    view = finder.findRequiredView(source, R.id.service_price, "field 'mServicePriceTextView'");
    target.mServicePriceTextView = finder.castView(view, R.id.service_price, "field 'mServicePriceTextView'");
    // The buy view is both stored in mBuyBtn and given a listener, which is why its lookup message
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.buy, "field 'mBuyBtn' and method 'setOnClickListener'");
    target.mBuyBtn = finder.castView(view, R.id.buy, "field 'mBuyBtn'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches the
    // activity only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.payment_layout, "field 'mPaymentLayoutView'");
    // No cast is needed because mPaymentLayoutView is a plain View.
    target.mPaymentLayoutView = view;
    // top_left, payment_close, pay_wx and pay_ali get listeners but no field, and the activity
    // tells them apart only by view id inside setOnClickListener.
    view = finder.findRequiredView(source, R.id.top_left, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.payment_close, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_wx, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_ali, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Superclass fields are cleared first, mirroring bind. The click listeners stay attached to
    // the views; only the references held by the activity are dropped.
    super.unbind(target);

    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mNumTextView = null;
    target.mHospitalTextView = null;
    target.mDepartmentTextView = null;
    target.mServiceDetailsTextView = null;
    target.mCall120TextView = null;
    target.mServicePriceTextView = null;
    target.mBuyBtn = null;
    target.mPaymentLayoutView = null;
  }
}
