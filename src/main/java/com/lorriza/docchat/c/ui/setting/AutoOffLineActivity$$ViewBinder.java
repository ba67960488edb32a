/*
 * Connects AutoOffLineActivity's views and sends taps on the switch and the two time rows to the
 * activity's onClick. bind lets the base binder run first, then looks up six required views by id.
 * Three of them, the switch and both time rows, are both stored in a field and given a debouncing
 * click listener. The two time labels and the divider are only stored. castView turns each view
 * into its field's declared type, TextView or RelativeLayout, and fails with the given description
 * if the view is of another type. unbind nulls all six fields after the base unbind, so the
 * activity holds no view references once the binding ends.
 */
package com.lorriza.docchat.c.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class AutoOffLineActivity$$ViewBinder<T extends AutoOffLineActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = finder.findRequiredView(source, R.id.status_switch, "field 'statusSwitchTv' and method 'onClick'");
    target.statusSwitchTv = finder.castView(view, R.id.status_switch, "field 'statusSwitchTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.off_time, "field 'offTimeTv'");
    target.offTimeTv = finder.castView(view, R.id.off_time, "field 'offTimeTv'");
    view = finder.findRequiredView(source, R.id.on_time, "field 'onTimeTv'");
    target.onTimeTv = finder.castView(view, R.id.on_time, "field 'onTimeTv'");
    view = finder.findRequiredView(source, R.id.off_time_layout, "field 'offTimeLayoutTv' and method 'onClick'");
    target.offTimeLayoutTv = finder.castView(view, R.id.off_time_layout, "field 'offTimeLayoutTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The divider is stored as a plain View with no cast, since the activity only changes its
    // visibility.
    view = finder.findRequiredView(source, R.id.center_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.on_time_layout, "field 'onTimeLayoutTv' and method 'onClick'");
    target.onTimeLayoutTv = finder.castView(view, R.id.on_time_layout, "field 'onTimeLayoutTv'");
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

    target.statusSwitchTv = null;
    target.offTimeTv = null;
    target.onTimeTv = null;
    target.offTimeLayoutTv = null;
    target.line = null;
    target.onTimeLayoutTv = null;
  }
}
