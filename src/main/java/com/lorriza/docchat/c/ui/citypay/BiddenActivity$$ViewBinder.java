/*
 * Wires BiddenActivity's views for ButterKnife: bind finds the authcode field, the will_num label
 * and the submit button in the source, stores the first two on the target and attaches listeners,
 * and unbind clears those two fields. The base binder runs first in both methods, so its own views
 * are set up or released before these.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class BiddenActivity$$ViewBinder<T extends BiddenActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so a layout lacking one of these ids fails binding instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.authcode, "field 'authcodeRt' and method 'input'");
    target.authcodeRt = finder.castView(view, R.id.authcode, "field 'authcodeRt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.input(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.will_num, "field 'mWillNumEt'");
    target.mWillNumEt = finder.castView(view, R.id.will_num, "field 'mWillNumEt'");
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.authcodeRt = null;
    target.mWillNumEt = null;
  }
}
