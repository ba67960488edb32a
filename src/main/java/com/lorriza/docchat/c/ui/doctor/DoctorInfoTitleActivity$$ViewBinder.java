/*
 * Binds DoctorInfoTitleActivity's edit field and send button after the base top-bar views, and
 * routes a send tap to target.onClick. unbind clears both fields after the base fields.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class DoctorInfoTitleActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.doctor.DoctorInfoTitleActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.info_title_content, "field 'mContentEdit'");
    target.mContentEdit = finder.castView(view, R.id.info_title_content, "field 'mContentEdit'");
    // One lookup serves as both the mSendBtn field and the click target. The debouncing listener
    // drops rapid repeat taps, which limits duplicate title updates.
    view = finder.findRequiredView(source, R.id.info_title_send, "field 'mSendBtn' and method 'onClick'");
    target.mSendBtn = finder.castView(view, R.id.info_title_send, "field 'mSendBtn'");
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
    super.unbind(target);

    target.mContentEdit = null;
    target.mSendBtn = null;
  }
}
