/*
 * Binds the views of the forget-password screen into the activity's fields and sends their events
 * to its handlers. Three text fields forward every text change, three clickable views forward taps
 * to one shared click handler, and one label is bound with no listener. bind must run after the
 * layout is set, and unbind clears the same fields.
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

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> extends BaseTopActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binding the base activity's views first keeps the parent's fields ready before this screen's
    // own are set.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a missing
    // or renamed view shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.et_input_num, "field 'mInputNum' and method 'inputNum'");
    target.mInputNum = finder.castView(view, R.id.et_input_num, "field 'mInputNum'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged forwards, which matches the handler's TEXT_CHANGED callback; the whole
      // current text is passed, not just the changed range.
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.inputNum(p0);
      }

      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_input_new_pwd, "field 'mInputNewPwd' and method 'inputPassword'");
    target.mInputNewPwd = finder.castView(view, R.id.et_input_new_pwd, "field 'mInputNewPwd'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.inputPassword(p0);
      }

      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change_look, "field 'mLookPwd' and method 'setOnClick'");
    target.mLookPwd = finder.castView(view, R.id.tv_change_look, "field 'mLookPwd'");
    // DebouncingOnClickListener drops a quick repeat tap. All three clickable views share
    // setOnClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_forget_pwd_code, "field 'mInputCode' and method 'inputCode'");
    target.mInputCode = finder.castView(view, R.id.et_forget_pwd_code, "field 'mInputCode'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.inputCode(p0);
      }

      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mGetCode' and method 'setOnClick'");
    target.mGetCode = finder.castView(view, R.id.tv_get_code, "field 'mGetCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_get_new_password, "field 'mGetNewPwd' and method 'setOnClick'");
    target.mGetNewPwd = finder.castView(view, R.id.tv_get_new_password, "field 'mGetNewPwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // The tip label is bound only so its text can be set later, and it gets no listener.
    view = finder.findRequiredView(source, R.id.tv_get_code_tipe, "field 'mSendCodeTip'");
    target.mSendCodeTip = finder.castView(view, R.id.tv_get_code_tipe, "field 'mSendCodeTip'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing each bound field stops the activity from holding its views after unbind, while the
    // listeners set in bind stay on the views.
    target.mInputNum = null;
    target.mInputNewPwd = null;
    target.mLookPwd = null;
    target.mInputCode = null;
    target.mGetCode = null;
    target.mGetNewPwd = null;
    target.mSendCodeTip = null;
  }
}
