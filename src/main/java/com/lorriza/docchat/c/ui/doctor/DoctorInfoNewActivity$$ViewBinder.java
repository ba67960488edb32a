/*
 * Binds the activity's title bar, follow, message and bottom views from the inflated layout into
 * the target's fields, after the base binder has bound the fields of the parent activity. Clicks
 * on five of these views are routed through debouncing listeners to the target's single
 * setOnClickListener(View) handler. unbind clears the same nine fields, again after the base class
 * clears its own.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class DoctorInfoNewActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the fields declared by the parent activity are set before this
    // subclass's views are looked up.
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws, quoting the given description, when the id is not in the view tree,
    // so every id used here must exist in the layout the target inflated.
    view = finder.findRequiredView(source, R.id.focus, "field 'mFocusTv'");
    target.mFocusTv = finder.castView(view, R.id.focus, "field 'mFocusTv'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.msg_btn, "field 'mMsgLayout' and method 'setOnClickListener'");
    target.mMsgLayout = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_layout, "field 'mHeadLayout'");
    target.mHeadLayout = finder.castView(view, R.id.head_layout, "field 'mHeadLayout'");
    view = finder.findRequiredView(source, R.id.top_left_1, "field 'mTopLeftTv' and method 'setOnClickListener'");
    target.mTopLeftTv = finder.castView(view, R.id.top_left_1, "field 'mTopLeftTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.right, "field 'mRightTv' and method 'setOnClickListener'");
    target.mRightTv = finder.castView(view, R.id.right, "field 'mRightTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_share, "field 'mRightShareTv' and method 'setOnClickListener'");
    target.mRightShareTv = finder.castView(view, R.id.right_share, "field 'mRightShareTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_base_line_1, "field 'mLineTop'");
    target.mLineTop = view;
    // focus_layout has no field of its own; it is looked up only so its clicks can reach the
    // handler, which follows or unfollows.
    view = finder.findRequiredView(source, R.id.focus_layout, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Clearing the fields drops the activity's references to the views; the click listeners set in
    // bind stay attached to the views.
    target.mFocusTv = null;
    target.mBottomLayout = null;
    target.mMsgLayout = null;
    target.mHeadLayout = null;
    target.mTopLeftTv = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mRightShareTv = null;
    target.mLineTop = null;
  }
}
