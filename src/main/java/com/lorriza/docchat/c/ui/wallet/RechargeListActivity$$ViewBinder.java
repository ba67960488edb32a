/*
 * Binds the recharge list's pull-to-refresh list and title view to RechargeListActivity, after the
 * base top-bar binder, and routes debounced taps on top_left to its onClick. unbind clears both
 * fields after the base unbind.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity$$ViewBinder;

public class RechargeListActivity$$ViewBinder<T extends RechargeListActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = finder.castView(view, R.id.list_view, "field 'mPullRefreshListView'");
    // top_title is bound here to the field the subclass declares, so initTopbar can set the title
    // through it.
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTextView'");
    target.mTopTitleTextView = finder.castView(view, R.id.top_title, "field 'mTopTitleTextView'");
    view = finder.findRequiredView(source, R.id.top_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPullRefreshListView = null;
    target.mTopTitleTextView = null;
  }
}
