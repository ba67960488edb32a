/*
 * Binds NotificationActivity's two badge image views and sends clicks on three row views to its
 * single onClick method. The base BaseTopActivity binder runs first. Every lookup uses
 * findRequiredView, so a layout without one of these ids fails during binding rather than later.
 * unbind clears only the two image fields, and the click listeners stay attached to their views.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;

public class NotificationActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.index.NotificationActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited top-bar fields are set before this class's own
    // lookups.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_icon, "field 'mMessageIcon'");
    target.mMessageIcon = finder.castView(view, R.id.message_icon, "field 'mMessageIcon'");
    view = finder.findRequiredView(source, R.id.notify_icon, "field 'mNotifyIcon'");
    target.mNotifyIcon = finder.castView(view, R.id.notify_icon, "field 'mNotifyIcon'");
    view = finder.findRequiredView(source, R.id.message_layout, "method 'onClick'");
    // The debouncing listener filters rapid repeated taps before doClick forwards the tapped view.
    // The activity then tells the three rows apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.notify_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tel_recent, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the injected fields are cleared here; the listeners set in bind are not removed.
    target.mMessageIcon = null;
    target.mNotifyIcon = null;
  }
}
