/*
 * Binds the moment screen's title-bar views into the activity's fields after the base binder has
 * bound its own, and clears them again on unbind. The back and right text views both send taps
 * through a debouncing listener to the same onViewClicked method, which tells them apart by view
 * id.
 */
package com.lorriza.docchat.c.ui.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class TopicMomentActivity$$ViewBinder<T extends TopicMomentActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the base class's fields are filled before these are.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.head_layout, "field 'mHeadLayout'");
    target.mHeadLayout = finder.castView(view, R.id.head_layout, "field 'mHeadLayout'");
    // findRequiredView throws if the layout lacks this id; the text names the field and method in
    // the error.
    view = finder.findRequiredView(source, R.id.top_left_1, "field 'mTopLeftTv' and method 'onViewClicked'");
    target.mTopLeftTv = finder.castView(view, R.id.top_left_1, "field 'mTopLeftTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right, "field 'mRightTv' and method 'onViewClicked'");
    target.mRightTv = finder.castView(view, R.id.right, "field 'mRightTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.top_base_line_1, "field 'mLineTop'");
    target.mLineTop = view;
  }

  @Override public void unbind(T target) {
    // Nulling each field lets the activity drop its view references once unbound.
    super.unbind(target);

    target.mHeadLayout = null;
    target.mTopLeftTv = null;
    target.mRightTv = null;
    target.mTitleTv = null;
    target.mLineTop = null;
  }
}
