/*
 * Binds PersonMsgActivity's message field and sends clicks on the send button to its
 * setOnClickListener method, passing the clicked view so that method can switch on its id; unbind
 * clears the field. Both ids must exist in the layout, or binding fails.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class PersonMsgActivity$$ViewBinder<T extends PersonMsgActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message, "field 'mMessageEditText'");
    target.mMessageEditText = finder.castView(view, R.id.message, "field 'mMessageEditText'");
    view = finder.findRequiredView(source, R.id.feed_send, "method 'setOnClickListener'");
    // Debouncing means a burst of rapid taps sends only one update.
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

    target.mMessageEditText = null;
  }
}
