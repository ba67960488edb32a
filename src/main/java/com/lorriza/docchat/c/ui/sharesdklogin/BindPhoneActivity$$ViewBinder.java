/*
 * Connects BindPhoneActivity to its layout after the base bindings. It stores the phone field, the
 * code field and the get-code text, and sends clicks on the get-code text and the confirm view to
 * onClick. unbind clears the three stored views.
 */
package com.lorriza.docchat.c.ui.sharesdklogin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.bind_phone_num, "field 'mPhoneEditText'");
    target.mPhoneEditText = finder.castView(view, R.id.bind_phone_num, "field 'mPhoneEditText'");
    view = finder.findRequiredView(source, R.id.bind_phone_code, "field 'mCodeEditText'");
    target.mCodeEditText = finder.castView(view, R.id.bind_phone_code, "field 'mCodeEditText'");
    // This view is both a click source and a stored field, which the countdown uses to relabel it.
    view = finder.findRequiredView(source, R.id.bind_phone_get_code, "field 'mGetCodeTv' and method 'onClick'");
    target.mGetCodeTv = finder.castView(view, R.id.bind_phone_get_code, "field 'mGetCodeTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The confirm view has only a click handler; debouncing drops a second tap made right after
    // the first.
    view = finder.findRequiredView(source, R.id.bind_phone_ok, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPhoneEditText = null;
    target.mCodeEditText = null;
    target.mGetCodeTv = null;
  }
}
