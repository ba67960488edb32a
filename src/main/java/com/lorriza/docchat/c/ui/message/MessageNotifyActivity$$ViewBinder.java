/*
 * Connects the header's top-right view to MessageNotifyActivity.onClick after the parent binder
 * has bound the shared top views, and binding fails if the layout lacks R.id.top_right.
 */
package com.lorriza.docchat.c.ui.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MessageNotifyActivity$$ViewBinder<T extends MessageNotifyActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.top_right, "method 'onClick'");
    // The debouncing listener ignores a click that follows too closely on one already handled, so
    // a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
