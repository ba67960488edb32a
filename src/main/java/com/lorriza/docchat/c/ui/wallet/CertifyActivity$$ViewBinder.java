/*
 * ButterKnife binder for CertifyActivity that runs the base binder first, then assigns the name
 * and ID-number EditTexts and routes the confirm button to target.onClick through a debounced
 * listener; unbind clears both fields after the base unbind.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class CertifyActivity$$ViewBinder<T extends CertifyActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder handles the views declared by BaseTopActivity before this class's own
    // fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.certify_name, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.certify_name, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.certify_cert, "field 'mCertEditText'");
    target.mCertEditText = finder.castView(view, R.id.certify_cert, "field 'mCertEditText'");
    view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
    // Debouncing drops rapid repeat taps, so one tap starts at most one verification request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mNameEditText = null;
    target.mCertEditText = null;
  }
}
