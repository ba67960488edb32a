/*
 * Binds LeaveMessageActivity's text field and send button by id after the base title bar is bound,
 * and routes send-button clicks to the activity's onClick. The click listener drops rapid repeat
 * taps, and unbind clears both fields.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class LeaveMessageActivity$$ViewBinder<T extends LeaveMessageActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.leave_message_content, "field 'mContentEditText'");
    target.mContentEditText = finder.castView(view, R.id.leave_message_content, "field 'mContentEditText'");
    view = finder.findRequiredView(source, R.id.leave_message_send, "field 'mSendBtn' and method 'onClick'");
    target.mSendBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed through, so onClick receives the send button itself.
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Both fields are nulled so the activity no longer points at the views after unbinding.
    target.mContentEditText = null;
    target.mSendBtn = null;
  }
}
