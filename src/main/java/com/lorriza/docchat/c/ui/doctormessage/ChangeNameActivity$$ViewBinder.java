/*
 * Binds ChangeNameActivity's name field and routes taps on the save view to its setOnClickListener
 * method. Unbind clears only the field, because the click listener is held by the view.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class ChangeNameActivity$$ViewBinder<T extends ChangeNameActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.change_name_et, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.change_name_et, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.change_name_save, "method 'setOnClickListener'");
    // DebouncingOnClickListener drops repeated taps that come in before the first has been
    // handled, so one press sends one update.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mNameEditText = null;
  }
}
