/*
 * Binds CouponSettingActivity. bind stores the required lowest_cost field on the target after the
 * base binder's views and sends submit clicks to target.onClick through a debouncing listener.
 * unbind clears that field after the base unbind.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class CouponSettingActivity$$ViewBinder<T extends CouponSettingActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lowest_cost, "field 'mLowestCostEt'");
    target.mLowestCostEt = finder.castView(view, R.id.lowest_cost, "field 'mLowestCostEt'");
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLowestCostEt = null;
  }
}
