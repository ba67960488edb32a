/*
 * Binds the views of the PaymentDetailActivity layout to the activity's fields and wires the
 * top-left button to its onClick. The base top-bar binder runs first in both bind and unbind, so
 * the shared top-bar fields are bound before these and released before these are cleared.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity$$ViewBinder;

public class PaymentDetailActivity$$ViewBinder<T extends PaymentDetailActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  /**
   * Each field is bound in two steps. findRequiredView fails with the quoted field or method
   * description when the id is absent from the source. castView converts the found view to the
   * field's declared type and reports the same description on a mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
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
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.talk_time_pay, "field 'mTalkTimePayTextView'");
    target.mTalkTimePayTextView = finder.castView(view, R.id.talk_time_pay, "field 'mTalkTimePayTextView'");
    // The content_layout id is bound to a ScrollView field. The activity later hands this view to
    // its LoadingHelper, so the layout must declare that id as a ScrollView for the cast to
    // succeed.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentScrollView'");
    target.mContentScrollView = finder.castView(view, R.id.content_layout, "field 'mContentScrollView'");
    view = finder.findRequiredView(source, R.id.total_pay, "field 'mTotalPayTextView'");
    target.mTotalPayTextView = finder.castView(view, R.id.total_pay, "field 'mTotalPayTextView'");
    view = finder.findRequiredView(source, R.id.coupon_layout, "field 'mCouponLayout'");
    target.mCouponLayout = finder.castView(view, R.id.coupon_layout, "field 'mCouponLayout'");
    view = finder.findRequiredView(source, R.id.coupon, "field 'mCouponTextView'");
    target.mCouponTextView = finder.castView(view, R.id.coupon, "field 'mCouponTextView'");
    view = finder.findRequiredView(source, R.id.actual_pay, "field 'mActualPayTextView'");
    target.mActualPayTextView = finder.castView(view, R.id.actual_pay, "field 'mActualPayTextView'");
    // No field is stored for top_left. Its view only receives a debouncing listener, which drops
    // rapid repeat taps and forwards each accepted tap to the activity's onClick with the tapped
    // view.
    view = finder.findRequiredView(source, R.id.top_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the activity stops holding its views after
   * unbinding. The listener on top_left is not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPayStatusTextView = null;
    target.mOrderIdTextView = null;
    target.mPayTimeTextView = null;
    target.mDoctorNameTextView = null;
    target.mTimeOrServiceLabelTextView = null;
    target.mTimeOrServiceTextView = null;
    target.mTitleTv = null;
    target.mTalkTimePayTextView = null;
    target.mContentScrollView = null;
    target.mTotalPayTextView = null;
    target.mCouponLayout = null;
    target.mCouponTextView = null;
    target.mActualPayTextView = null;
  }
}
