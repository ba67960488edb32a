/*
 * Wires the login-by-code screen's views to its fields and its click handler. bind first lets the
 * base binder bind the inherited views. It then looks up each required view in source, casts it
 * into the matching field on target, and sends clicks on the resend button, the top-left view and
 * submit through debouncing listeners to one method, target.setOnClickListener. unbind clears the
 * same five fields, so the activity keeps no view references after teardown.
 */
package com.lorriza.docchat.c.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class LoginInputAuthcodeActivity$$ViewBinder<T extends LoginInputAuthcodeActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tips, "field 'mTipsTextView'");
    target.mTipsTextView = finder.castView(view, R.id.tips, "field 'mTipsTextView'");
    view = finder.findRequiredView(source, R.id.authcode, "field 'mAuthCodeEditText'");
    target.mAuthCodeEditText = finder.castView(view, R.id.authcode, "field 'mAuthCodeEditText'");
    view = finder.findRequiredView(source, R.id.get_authcode, "field 'mGetAuthcodeBtn' and method 'setOnClickListener'");
    target.mGetAuthcodeBtn = finder.castView(view, R.id.get_authcode, "field 'mGetAuthcodeBtn'");
    // All three click listeners call the same target method, and the activity tells the views
    // apart by their id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.setOnClickListener(view);
        }
      });
    view = finder.findRequiredView(source, R.id.licence, "field 'mLicenceTextView'");
    target.mLicenceTextView = finder.castView(view, R.id.licence, "field 'mLicenceTextView'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
    target.mLoginLayout = finder.castView(view, R.id.login_layout, "field 'mLoginLayout'");
    // top_left and submit are wired only for clicks, so no field holds them and unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.top_left, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.setOnClickListener(view);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.setOnClickListener(view);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTipsTextView = null;
    target.mAuthCodeEditText = null;
    target.mGetAuthcodeBtn = null;
    target.mLicenceTextView = null;
    target.mLoginLayout = null;
  }
}
