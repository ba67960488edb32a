/*
 * Binds the four views of a YouZanActivity: the YouzanHybrid page view, plus the top bar's left
 * button, title and right text. Each id is required. mTopLeft keeps the plain View, while the
 * others are cast to their field types.
 */
package com.lorriza.docchat.c.ui.youzan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youzan.androidsdk.hybrid.YouzanHybrid;
import com.lorriza.docchat.c.R;

public class YouZanActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.youzan.YouZanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    // The explicit type argument fixes the type that castView returns for this field.
    target.mView = finder.<YouzanHybrid>castView(view, R.id.view, "field 'mView'");
    view = finder.findRequiredView(source, R.id.top_left, "field 'mTopLeft'");
    target.mTopLeft = view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitle'");
    target.mTopTitle = finder.<TextView>castView(view, R.id.top_title, "field 'mTopTitle'");
    view = finder.findRequiredView(source, R.id.top_right, "field 'mTopRight'");
    target.mTopRight = finder.<TextView>castView(view, R.id.top_right, "field 'mTopRight'");
  }

  /**
   * Clears all four fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mView = null;
    target.mTopLeft = null;
    target.mTopTitle = null;
    target.mTopRight = null;
  }
}
