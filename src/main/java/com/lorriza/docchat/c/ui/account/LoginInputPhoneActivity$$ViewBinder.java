/*
 * Binds the phone-entry screen. The phone field is stored on the target, and on every edit its
 * onTextChanged passes the current text to target.setNumberChangeListener. The get-code button and
 * the password-login view both send debounced clicks to target.setOnClickListener. unbind clears
 * the two stored fields; tv_password_login has no field, so there is nothing to clear for it.
 */
package com.lorriza.docchat.c.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class LoginInputPhoneActivity$$ViewBinder<T extends LoginInputPhoneActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhoneEditText' and method 'setNumberChangeListener'");
    target.mPhoneEditText = finder.castView(view, R.id.phone, "field 'mPhoneEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNumberChangeListener(p0);
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.get_authcode, "field 'mGetAuthTv' and method 'setOnClickListener'");
    target.mGetAuthTv = finder.castView(view, R.id.get_authcode, "field 'mGetAuthTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.setOnClickListener(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_password_login, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.setOnClickListener(view);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPhoneEditText = null;
    target.mGetAuthTv = null;
  }
}
