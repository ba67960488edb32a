/*
 * Connects the views of the payment detail layout to the fields of PaymentDetailActivity, wires
 * the doc_info click to its onClick, and clears those fields again on unbind. bind first lets the
 * BaseTopActivity binder handle inherited views. It then looks up each id in source through
 * finder, casts the view to the field's declared type and stores it on the target. unbind mirrors
 * this by calling the parent's unbind and then nulling the same twelve fields. The text passed
 * with each lookup names the field or method, so the finder can report which binding failed.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class PaymentDetailActivity$$ViewBinder<T extends PaymentDetailActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so inherited views are already bound before this class's own
    // fields are set.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every id bound
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.pay_status, "field 'mPayStatusTextView'");
    target.mPayStatusTextView = finder.castView(view, R.id.pay_status, "field 'mPayStatusTextView'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderIdTextView'");
    target.mOrderIdTextView = finder.castView(view, R.id.order_id, "field 'mOrderIdTextView'");
    view = finder.findRequiredView(source, R.id.pay_time, "field 'mPayTimeTextView'");
    target.mPayTimeTextView = finder.castView(view, R.id.pay_time, "field 'mPayTimeTextView'");
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'mDoctorNameTextView'");
    target.mDoctorNameTextView = finder.castView(view, R.id.doctor_name, "field 'mDoctorNameTextView'");
    view = finder.findRequiredView(source, R.id.time_or_service_label, "field 'mTimeOrServiceLabelTextView'");
    target.mTimeOrServiceLabelTextView = finder.castView(view, R.id.time_or_service_label, "field 'mTimeOrServiceLabelTextView'");
    view = finder.findRequiredView(source, R.id.time_or_service, "field 'mTimeOrServiceTextView'");
    target.mTimeOrServiceTextView = finder.castView(view, R.id.time_or_service, "field 'mTimeOrServiceTextView'");
    view = finder.findRequiredView(source, R.id.talk_time_pay, "field 'mTalkTimePayTextView'");
    target.mTalkTimePayTextView = finder.castView(view, R.id.talk_time_pay, "field 'mTalkTimePayTextView'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentScrollView'");
    // content_layout is cast to ScrollView here, so the layout must give that id a ScrollView or
    // the cast fails at bind time.
    target.mContentScrollView = finder.castView(view, R.id.content_layout, "field 'mContentScrollView'");
    view = finder.findRequiredView(source, R.id.total_pay, "field 'mTotalPayTextView'");
    target.mTotalPayTextView = finder.castView(view, R.id.total_pay, "field 'mTotalPayTextView'");
    view = finder.findRequiredView(source, R.id.coupon_layout, "field 'mCouponLayout'");
    target.mCouponLayout = finder.castView(view, R.id.coupon_layout, "field 'mCouponLayout'");
    view = finder.findRequiredView(source, R.id.coupon, "field 'mCouponTextView'");
    target.mCouponTextView = finder.castView(view, R.id.coupon, "field 'mCouponTextView'");
    view = finder.findRequiredView(source, R.id.actual_pay, "field 'mActualPayTextView'");
    target.mActualPayTextView = finder.castView(view, R.id.actual_pay, "field 'mActualPayTextView'");
    // doc_info is not kept in a field; only its click listener is attached, forwarding to the
    // activity's onClick.
    view = finder.findRequiredView(source, R.id.doc_info, "method 'onClick'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so a quick double tap opens the profile screen only once.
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

    // Only the fields are cleared; the doc_info listener stays on its view.
    target.mPayStatusTextView = null;
    target.mOrderIdTextView = null;
    target.mPayTimeTextView = null;
    target.mDoctorNameTextView = null;
    target.mTimeOrServiceLabelTextView = null;
    target.mTimeOrServiceTextView = null;
    target.mTalkTimePayTextView = null;
    target.mContentScrollView = null;
    target.mTotalPayTextView = null;
    target.mCouponLayout = null;
    target.mCouponTextView = null;
    target.mActualPayTextView = null;
  }
}
