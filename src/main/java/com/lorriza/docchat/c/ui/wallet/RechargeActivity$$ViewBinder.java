/*
 * Connects RechargeActivity's views to its fields and its back button to its click method, after
 * the parent binder has bound the shared top-bar views. bind looks up each id as required, so a
 * layout without recharge_tips, grid_view, recharge_layout or top_left fails at bind time instead
 * of leaving a null field. unbind clears the three fields after the parent's unbind, but the
 * top_left listener stays attached.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class RechargeActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.wallet.RechargeActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recharge_tips, "field 'mTipsTextView'");
    target.mTipsTextView = finder.castView(view, R.id.recharge_tips, "field 'mTipsTextView'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.recharge_layout, "field 'mRechargeLayout'");
    target.mRechargeLayout = finder.castView(view, R.id.recharge_layout, "field 'mRechargeLayout'");
    view = finder.findRequiredView(source, R.id.top_left, "method 'setOnClickListener'");
    // Clicks on top_left go through ButterKnife's debouncing listener to the activity's
    // setOnClickListener, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setOnClickListener(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTipsTextView = null;
    target.mGridView = null;
    target.mRechargeLayout = null;
  }
}
