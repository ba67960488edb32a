/*
 * Wires the views of the pay-password reset screen to the fields and handlers of
 * ResetPasswordActivity, mirroring its @Bind, @OnTextChanged and @OnClick annotations. bind first
 * runs the parent binder. It then looks up each required view by id, stores it in the target's
 * field and attaches listeners: both text inputs call setNumberChangeListener on every text
 * change, and both buttons call onClick through a debouncing listener. unbind clears the same five
 * fields after the parent's unbind.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class ResetPasswordActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.wallet.ResetPasswordActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.reset_phone, "field 'mPhoneTv'");
    target.mPhoneTv = finder.castView(view, R.id.reset_phone, "field 'mPhoneTv'");
    // The code field is both a field and a method target, so the same view is stored and also
    // given a TextWatcher. Only onTextChanged forwards the change; the other two callbacks do
    // nothing.
    view = finder.findRequiredView(source, R.id.reset_code, "field 'mAuthCodeEt' and method 'setNumberChangeListener'");
    target.mAuthCodeEt = finder.castView(view, R.id.reset_code, "field 'mAuthCodeEt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNumberChangeListener(p0
        );
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    // The password field shares the same handler, so a change in either input re-checks whether
    // the confirm button is enabled.
    view = finder.findRequiredView(source, R.id.reset_pwd, "field 'mResetPwdTv' and method 'setNumberChangeListener'");
    target.mResetPwdTv = finder.castView(view, R.id.reset_pwd, "field 'mResetPwdTv'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNumberChangeListener(p0
        );
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.get_authcode, "field 'mGetAuthcodeBtn' and method 'onClick'");
    target.mGetAuthcodeBtn = finder.castView(view, R.id.get_authcode, "field 'mGetAuthcodeBtn'");
    // ButterKnife's debouncing listener ignores further clicks until its next main-thread post
    // re-enables it, so a rapid double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.reset_confirm, "field 'mResetSendBtn' and method 'onClick'");
    target.mResetSendBtn = finder.castView(view, R.id.reset_confirm, "field 'mResetSendBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the target's references to the views once it is unbound.
    target.mPhoneTv = null;
    target.mAuthCodeEt = null;
    target.mResetPwdTv = null;
    target.mGetAuthcodeBtn = null;
    target.mResetSendBtn = null;
  }
}
