/*
 * Binds InputNumberActivity. bind stores the required number_et field on the target after the base
 * binder's views and routes submit clicks to target.onClick through a debouncing listener. unbind
 * clears that field after the base unbind.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class InputNumberActivity$$ViewBinder<T extends InputNumberActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.number_et, "field 'mNumberEt'");
    target.mNumberEt = finder.castView(view, R.id.number_et, "field 'mNumberEt'");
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

    target.mNumberEt = null;
  }
}
