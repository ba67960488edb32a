/*
 * Wires SettingActivity's layout to its fields and its click handler. bind first runs the parent
 * binder, then looks up each required view in the source by id. It casts three of those views into
 * the activity's text-view fields and gives eight views a debounced click listener, each
 * forwarding to the single onClick(View) method. unbind lets the parent unbind, then clears the
 * three fields so the activity keeps no view references.
 */
package com.lorriza.docchat.c.ui.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.setting.SettingActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the bound
    // layout, so every id used here must exist there or binding fails when the screen opens.
    view = finder.findRequiredView(source, R.id.current_version, "field 'mVersionTextView'");
    target.mVersionTextView = finder.castView(view, R.id.current_version, "field 'mVersionTextView'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatusTextView'");
    target.mStatusTextView = finder.castView(view, R.id.status, "field 'mStatusTextView'");
    // status_switch is both a field and a click target, so the one looked-up view is cast into the
    // field and also given a listener.
    view = finder.findRequiredView(source, R.id.status_switch, "field 'mStatusSwitchTextView' and method 'onClick'");
    target.mStatusSwitchTextView = finder.castView(view, R.id.status_switch, "field 'mStatusSwitchTextView'");
    // The debounced listener drops a rapid repeat tap. It passes the clicked view along so onClick
    // can choose its action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view and the six after it are click-only: no field keeps them, and each just routes
    // into the shared onClick.
    view = finder.findRequiredView(source, R.id.contact_call_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_set_change_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_private, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auto_offline, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Only the three field references are cleared. The listeners set in bind are not removed from
    // the views.
    target.mVersionTextView = null;
    target.mStatusTextView = null;
    target.mStatusSwitchTextView = null;
  }
}
