/*
 * Binds the payment detail screen's three text views and its content LinearLayout by id, and
 * routes top-left taps to the activity's onClick. bind runs after the parent binder, and unbind
 * nulls the same four fields.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity$$ViewBinder;

public class WalletCommonActivity$$ViewBinder<T extends WalletCommonActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderId'");
    target.mOrderId = finder.castView(view, R.id.order_id, "field 'mOrderId'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'mOrderTime'");
    target.mOrderTime = finder.castView(view, R.id.order_time, "field 'mOrderTime'");
    view = finder.findRequiredView(source, R.id.charge_num, "field 'mChargeNum'");
    target.mChargeNum = finder.castView(view, R.id.charge_num, "field 'mChargeNum'");
    // content_layout is cast to LinearLayout, the field type. The activity later passes it to
    // LoadingHelper as its container.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentScrollView'");
    target.mContentScrollView = finder.castView(view, R.id.content_layout, "field 'mContentScrollView'");
    // The top-left view gets only a debounced click listener and no field, so unbind leaves it
    // alone.
    view = finder.findRequiredView(source, R.id.top_left, "method 'onClick'");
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

    target.mOrderId = null;
    target.mOrderTime = null;
    target.mChargeNum = null;
    target.mContentScrollView = null;
  }
}
