/*
 * Binds privatySetting's allow_be_search view after the parent binder has bound the base views.
 * The view is stored in mAllowBeSearchTv and given a debounced listener that calls the no-argument
 * onClick; unbind clears that one field.
 */
package com.lorriza.docchat.c.ui.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class privatySetting$$ViewBinder<T extends com.lorriza.docchat.c.ui.setting.privatySetting> extends BaseTopActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.allow_be_search, "field 'mAllowBeSearchTv' and method 'onClick'");
    target.mAllowBeSearchTv = finder.castView(view, R.id.allow_be_search, "field 'mAllowBeSearchTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view because only this one view routes to it.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mAllowBeSearchTv = null;
  }
}
