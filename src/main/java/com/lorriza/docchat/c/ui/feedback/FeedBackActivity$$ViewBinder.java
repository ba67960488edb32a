/*
 * Binds FeedBackActivity's content field and send view. The send view is both stored in mSendBtn
 * and wired to call setOnClickListener, and unbind clears both fields.
 */
package com.lorriza.docchat.c.ui.feedback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'mContentEditText'");
    target.mContentEditText = finder.castView(view, R.id.feedback_content, "field 'mContentEditText'");
    view = finder.findRequiredView(source, R.id.feedback_send, "field 'mSendBtn' and method 'setOnClickListener'");
    // Stored without castView, because the field's type is plain View.
    target.mSendBtn = view;
    // Debounced clicks keep one press from starting two sends.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContentEditText = null;
    target.mSendBtn = null;
  }
}
