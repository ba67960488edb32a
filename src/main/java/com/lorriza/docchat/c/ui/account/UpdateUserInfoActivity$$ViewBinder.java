/*
 * Binds the user-info form's views to UpdateUserInfoActivity's fields once the base binder has
 * run, and throws when a required id is absent. Taps on the add-channel, password-visibility,
 * submit and sex-layout views all go to one target method, setOnClickListener, which tells them
 * apart by view id. Debouncing limits rapid repeat taps. Every change to the password field's text
 * is forwarded to setNewPassword, so the activity always holds the current value. unbind nulls
 * every stored field.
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

public class UpdateUserInfoActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.account.UpdateUserInfoActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.name, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.channel_code, "field 'mChannelCodeEditText'");
    target.mChannelCodeEditText = finder.castView(view, R.id.channel_code, "field 'mChannelCodeEditText'");
    view = finder.findRequiredView(source, R.id.channel_code_layout, "field 'mChannelLayout'");
    target.mChannelLayout = view;
    view = finder.findRequiredView(source, R.id.update_layout, "field 'mUpdateLayout'");
    target.mUpdateLayout = finder.castView(view, R.id.update_layout, "field 'mUpdateLayout'");
    view = finder.findRequiredView(source, R.id.gender, "field 'mGenderTv'");
    target.mGenderTv = finder.castView(view, R.id.gender, "field 'mGenderTv'");
    // add_channel is both kept as a field and made clickable, so one lookup serves the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.add_channel, "field 'mAddChanel' and method 'setOnClickListener'");
    target.mAddChanel = finder.castView(view, R.id.add_channel, "field 'mAddChanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_input_pwd, "field 'mInputPassword' and method 'setNewPassword'");
    target.mInputPassword = finder.castView(view, R.id.et_input_pwd, "field 'mInputPassword'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNewPassword(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The visibility toggle is stored as a field because the activity changes its drawable on each
    // tap.
    view = finder.findRequiredView(source, R.id.tv_input_look, "field 'mLookPwd' and method 'setOnClickListener'");
    target.mLookPwd = finder.castView(view, R.id.tv_input_look, "field 'mLookPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    // submit and sex_layout only get listeners and no fields, which is why unbind skips them.
    view = finder.findRequiredView(source, R.id.submit, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_layout, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mNameEditText = null;
    target.mChannelCodeEditText = null;
    target.mChannelLayout = null;
    target.mUpdateLayout = null;
    target.mGenderTv = null;
    target.mAddChanel = null;
    target.mInputPassword = null;
    target.mLookPwd = null;
  }
}
