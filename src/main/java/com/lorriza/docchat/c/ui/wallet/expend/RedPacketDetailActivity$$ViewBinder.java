/*
 * Connects the five views of the red packet layout to the fields of RedPacketDetailActivity, and
 * nulls them again on unbind. Each view is found by id through finder, cast to the field's type
 * and stored on the target, after the BaseTopActivity binder has run. No click listeners are
 * attached.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class RedPacketDetailActivity$$ViewBinder<T extends RedPacketDetailActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Here content_layout is cast to LinearLayout, which matches this activity's field type, not
    // the ScrollView used in the payment detail binder.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentScrollView'");
    target.mContentScrollView = finder.castView(view, R.id.content_layout, "field 'mContentScrollView'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderId'");
    target.mOrderId = finder.castView(view, R.id.order_id, "field 'mOrderId'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'mOrderTime'");
    target.mOrderTime = finder.castView(view, R.id.order_time, "field 'mOrderTime'");
    view = finder.findRequiredView(source, R.id.pay_type, "field 'mPayTypeTv'");
    target.mPayTypeTv = finder.castView(view, R.id.pay_type, "field 'mPayTypeTv'");
    view = finder.findRequiredView(source, R.id.charge_num, "field 'mChargeNum'");
    target.mChargeNum = finder.castView(view, R.id.charge_num, "field 'mChargeNum'");
  }

  /**
   * The fields are nulled after the parent's unbind, in the same order they were bound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContentScrollView = null;
    target.mOrderId = null;
    target.mOrderTime = null;
    target.mPayTypeTv = null;
    target.mChargeNum = null;
  }
}
