/*
 * Connects CallDoctorWaitActivity to its layout. bind looks up six views in source, casts each to
 * the type of the matching field on target, and wires top_right so a click calls target.onClick.
 * unbind sets those six fields back to null. Every id must be present in the layout, because
 * findRequiredView throws when a view is missing and uses the description string to name the field
 * or method.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;

public class CallDoctorWaitActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.doctor.CallDoctorWaitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, and castView stores the view under the declared type of
    // the field it fills.
    View view;
    view = finder.findRequiredView(source, R.id.hot_line_title, "field 'hotLineTitle'");
    target.hotLineTitle = finder.castView(view, R.id.hot_line_title, "field 'hotLineTitle'");
    view = finder.findRequiredView(source, R.id.wait_body, "field 'waitBody'");
    target.waitBody = finder.castView(view, R.id.wait_body, "field 'waitBody'");
    view = finder.findRequiredView(source, R.id.wait_toast, "field 'waitToast'");
    target.waitToast = finder.castView(view, R.id.wait_toast, "field 'waitToast'");
    view = finder.findRequiredView(source, R.id.body_img, "field 'mBodyImg'");
    target.mBodyImg = finder.castView(view, R.id.body_img, "field 'mBodyImg'");
    view = finder.findRequiredView(source, R.id.callback_phone, "field 'mCallPhoneTv'");
    target.mCallPhoneTv = finder.castView(view, R.id.callback_phone, "field 'mCallPhoneTv'");
    view = finder.findRequiredView(source, R.id.own_num, "field 'mOwnNum'");
    target.mOwnNum = finder.castView(view, R.id.own_num, "field 'mOwnNum'");
    // top_right is not stored in a field. Only its click is wired, and the debouncing listener
    // drops rapid repeat taps.
    view = finder.findRequiredView(source, R.id.top_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.hotLineTitle = null;
    target.waitBody = null;
    target.waitToast = null;
    target.mBodyImg = null;
    target.mCallPhoneTv = null;
    target.mOwnNum = null;
  }
}
