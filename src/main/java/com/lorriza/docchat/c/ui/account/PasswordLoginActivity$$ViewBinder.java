/*
 * Binds PasswordLoginActivity's views after the base class binds its own. It fills mSubmit and
 * mLayoutFather, and routes the submit and forgot-password taps to loginOrForget through debounced
 * listeners, so rapid repeated taps collapse into one call. Text typed in the number and password
 * fields goes to setNumChange and setPwdChange on each change. unbind drops the two view
 * references after the base class clears its own.
 */
package com.lorriza.docchat.c.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class PasswordLoginActivity$$ViewBinder<T extends PasswordLoginActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base screen's views are ready before these are wired.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.tv_login_password, "field 'mSubmit' and method 'loginOrForget'");
    target.mSubmit = finder.castView(view, R.id.tv_login_password, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginOrForget(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_father, "field 'mLayoutFather'");
    target.mLayoutFather = finder.castView(view, R.id.ll_father, "field 'mLayoutFather'");
    // Both buttons share loginOrForget, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_forget_password, "method 'loginOrForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginOrForget(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_input_num, "method 'setNumChange'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged forwards text; the other two callbacks are intentionally empty.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.setNumChange(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_input_password, "method 'setPwdChange'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.setPwdChange(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSubmit = null;
    target.mLayoutFather = null;
  }
}
