/*
 * Binds MyExtendActivity's two state layouts, the refusal text and the change button, and wires a
 * debounced click on that button to the activity's onClick. unbind sets the four fields back to
 * null.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class MyExtendActivity$$ViewBinder<T extends MyExtendActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.apply_checking_layout, "field 'mCheckingLayout'");
    target.mCheckingLayout = finder.castView(view, R.id.apply_checking_layout, "field 'mCheckingLayout'");
    view = finder.findRequiredView(source, R.id.failed_layout, "field 'mFailedLayout'");
    target.mFailedLayout = finder.castView(view, R.id.failed_layout, "field 'mFailedLayout'");
    // One lookup serves two purposes: the button is stored in its field and also given the click
    // listener.
    view = finder.findRequiredView(source, R.id.change_btn, "field 'mChangeBtn' and method 'onClick'");
    target.mChangeBtn = finder.castView(view, R.id.change_btn, "field 'mChangeBtn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.failed_tv, "field 'mFailedTv'");
    target.mFailedTv = finder.castView(view, R.id.failed_tv, "field 'mFailedTv'");
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared here; the listener set in bind stays attached to the
    // view.
    super.unbind(target);

    target.mCheckingLayout = null;
    target.mFailedLayout = null;
    target.mChangeBtn = null;
    target.mFailedTv = null;
  }
}
