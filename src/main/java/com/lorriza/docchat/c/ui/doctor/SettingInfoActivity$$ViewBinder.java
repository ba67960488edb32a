/*
 * Attaches the views of SettingInfoActivity's layout to its fields and sends clicks on five of
 * those views to the activity's one onClick method, which tells them apart by view id. It works
 * through a ButterKnife Finder, calling the parent binder first so the base activity's views are
 * bound too; unbind undoes the field assignments in the same order.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class SettingInfoActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.doctor.SettingInfoActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  /**
   * The local view is reused for each lookup, and every lookup is required, so a layout missing
   * any of these ids fails here rather than later when a field is read.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted description names the field and is only used in the error raised when the id
    // cannot be found; castView then casts the view to the field's declared type (LinearLayout
    // here).
    view = finder.findRequiredView(source, R.id.hotline_layout, "field 'mHoteLineLayout'");
    target.mHoteLineLayout = finder.castView(view, R.id.hotline_layout, "field 'mHoteLineLayout'");
    // remark_layout is both stored and made clickable, so the same view object receives the
    // listener below.
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'mRemarkLayout' and method 'onClick'");
    target.mRemarkLayout = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on a toggle sends
    // only one onClick to the activity.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.above_remark, "field 'mAboveRemarkView'");
    target.mAboveRemarkView = view;
    // The favorite, notify and black toggles each get a field and a listener, since the activity
    // both reads their selected state and reacts to their clicks.
    view = finder.findRequiredView(source, R.id.favorite_status, "field 'mFavoriteBtn' and method 'onClick'");
    target.mFavoriteBtn = finder.castView(view, R.id.favorite_status, "field 'mFavoriteBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.notify_layout, "field 'mNotifyLayout'");
    target.mNotifyLayout = finder.castView(view, R.id.notify_layout, "field 'mNotifyLayout'");
    view = finder.findRequiredView(source, R.id.notify_line, "field 'mNotifyLine'");
    target.mNotifyLine = view;
    view = finder.findRequiredView(source, R.id.notify_status, "field 'mNotifyBtn' and method 'onClick'");
    target.mNotifyBtn = finder.castView(view, R.id.notify_status, "field 'mNotifyBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'mRemarkTv'");
    target.mRemarkTv = finder.castView(view, R.id.remark_tv, "field 'mRemarkTv'");
    view = finder.findRequiredView(source, R.id.black_status, "field 'mBlackBtn' and method 'onClick'");
    target.mBlackBtn = finder.castView(view, R.id.black_status, "field 'mBlackBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_info, "field 'mSettingLayout'");
    target.mSettingLayout = finder.castView(view, R.id.setting_info, "field 'mSettingLayout'");
    // rl_leave_message has no field, only a click listener, so the activity reaches it solely
    // through the view passed to onClick.
    view = finder.findRequiredView(source, R.id.rl_leave_message, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the ten view fields assigned in bind after the parent clears its own, so the activity
   * no longer holds these views once unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHoteLineLayout = null;
    target.mRemarkLayout = null;
    target.mAboveRemarkView = null;
    target.mFavoriteBtn = null;
    target.mNotifyLayout = null;
    target.mNotifyLine = null;
    target.mNotifyBtn = null;
    target.mRemarkTv = null;
    target.mBlackBtn = null;
    target.mSettingLayout = null;
  }
}
