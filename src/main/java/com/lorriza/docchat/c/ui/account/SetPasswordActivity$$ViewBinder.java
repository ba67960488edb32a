/*
 * Binds the new-password field and the submit view after the parent's views, and sends submit
 * clicks to setOnClick; unbind nulls both after clearing the parent's fields.
 */
package com.lorriza.docchat.c.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class SetPasswordActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.account.SetPasswordActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.set_pwd_new, "field 'mNewPwd'");
    target.mNewPwd = finder.castView(view, R.id.set_pwd_new, "field 'mNewPwd'");
    view = finder.findRequiredView(source, R.id.set_pwd_ok, "field 'mSubmit' and method 'setOnClick'");
    // Kept as a plain View, so the activity can only enable or disable it, not read any text from
    // it.
    target.mSubmit = view;
    // DebouncingOnClickListener ignores a tap that follows too quickly on the previous one, so a
    // fast double tap submits once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mNewPwd = null;
    target.mSubmit = null;
  }
}
