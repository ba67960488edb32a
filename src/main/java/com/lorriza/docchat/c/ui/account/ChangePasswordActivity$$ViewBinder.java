/*
 * Binds the password-change screen's views and listeners, which Butter Knife generates from the
 * activity's annotations. It looks up the two password fields, the two visibility toggles and the
 * submit button, and stores each in the activity's field. The fields are wired so that every text
 * change calls `inputOldPassword` or `inputNewPassword`, and the three tap targets all call
 * `setOnClick`. `unbind` clears the same fields once the bindings are no longer needed.
 */
package com.lorriza.docchat.c.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class ChangePasswordActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.account.ChangePasswordActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  /**
   * The base class binds first, so the shared top-bar views are set before this screen's views.
   * `findRequiredView` throws if an id is missing from the layout, and the description string
   * names the field and method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.et_old_pwd_change, "field 'mOldPwd' and method 'inputOldPassword'");
    target.mOldPwd = finder.castView(view, R.id.et_old_pwd_change, "field 'mOldPwd'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count
      ) {
        target.inputOldPassword(s);
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_new_pwd_change, "field 'mNewPwd' and method 'inputNewPassword'");
    target.mNewPwd = finder.castView(view, R.id.et_new_pwd_change, "field 'mNewPwd'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count
      ) {
        target.inputNewPassword(s);
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_old_change_look, "field 'mLookOld' and method 'setOnClick'");
    target.mLookOld = finder.castView(view, R.id.tv_old_change_look, "field 'mLookOld'");
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap on submit does
    // not send two requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_new_change_look, "field 'mLookNew' and method 'setOnClick'");
    target.mLookNew = finder.castView(view, R.id.tv_new_change_look, "field 'mLookNew'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_change_pwd_ok, "field 'mSubmit' and method 'setOnClick'");
    target.mSubmit = finder.castView(view, R.id.tv_change_pwd_ok, "field 'mSubmit'");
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

  /**
   * Nulls every field set in bind so that the activity stops holding references to its views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mOldPwd = null;
    target.mNewPwd = null;
    target.mLookOld = null;
    target.mLookNew = null;
    target.mSubmit = null;
  }
}
