/*
 * Wires PayToAdvActivity's views for ButterKnife. bind first lets the base binder handle its own
 * views, then looks up each required view by id, casts it into the matching field on the target,
 * and, for clickable views, attaches a debouncing listener that forwards to the target's single
 * onClick. unbind runs the base unbind first and then nulls each field this binder set, so the
 * activity must not read these fields after unbinding.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class PayToAdvActivity$$ViewBinder<T extends PayToAdvActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first and handles the views declared for BaseTopActivity before this
    // class adds its own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the layout lacks this id,
    // so every id below must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.money, "field 'mMoneyTv'");
    target.mMoneyTv = finder.castView(view, R.id.money, "field 'mMoneyTv'");
    view = finder.findRequiredView(source, R.id.stop, "field 'mStopTv'");
    target.mStopTv = finder.castView(view, R.id.stop, "field 'mStopTv'");
    view = finder.findRequiredView(source, R.id.recharge, "field 'mRechargeTv' and method 'onClick'");
    target.mRechargeTv = finder.castView(view, R.id.recharge, "field 'mRechargeTv'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // dispatched; all five clickable views share the target's onClick, which switches on the view
    // id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.less_money, "field 'mLessMoneyTv'");
    target.mLessMoneyTv = finder.castView(view, R.id.less_money, "field 'mLessMoneyTv'");
    view = finder.findRequiredView(source, R.id.cps, "field 'mCpsTv'");
    target.mCpsTv = finder.castView(view, R.id.cps, "field 'mCpsTv'");
    view = finder.findRequiredView(source, R.id.change_cps, "field 'mChangeCpsTv' and method 'onClick'");
    target.mChangeCpsTv = finder.castView(view, R.id.change_cps, "field 'mChangeCpsTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cps_layout, "field 'mCpsLayout'");
    target.mCpsLayout = finder.castView(view, R.id.cps_layout, "field 'mCpsLayout'");
    view = finder.findRequiredView(source, R.id.push_btn, "field 'mPushBtn' and method 'onClick'");
    target.mPushBtn = finder.castView(view, R.id.push_btn, "field 'mPushBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cus_num, "field 'mCusNumTv'");
    target.mCusNumTv = finder.castView(view, R.id.cus_num, "field 'mCusNumTv'");
    view = finder.findRequiredView(source, R.id.add_toast, "field 'mAddToastTv'");
    target.mAddToastTv = finder.castView(view, R.id.add_toast, "field 'mAddToastTv'");
    view = finder.findRequiredView(source, R.id.adv_status_btn, "field 'mStatusBtn' and method 'onClick'");
    target.mStatusBtn = finder.castView(view, R.id.adv_status_btn, "field 'mStatusBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_status, "field 'mSettingStatus'");
    target.mSettingStatus = finder.castView(view, R.id.setting_status, "field 'mSettingStatus'");
    // coupon_setting has no field on the activity; it is looked up only to attach the click
    // listener.
    view = finder.findRequiredView(source, R.id.coupon_setting, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the twelve fields are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.mMoneyTv = null;
    target.mStopTv = null;
    target.mRechargeTv = null;
    target.mLessMoneyTv = null;
    target.mCpsTv = null;
    target.mChangeCpsTv = null;
    target.mCpsLayout = null;
    target.mPushBtn = null;
    target.mCusNumTv = null;
    target.mAddToastTv = null;
    target.mStatusBtn = null;
    target.mSettingStatus = null;
  }
}
