/*
 * Binds PaymentActivity's list and title views by id once the parent binder has bound its own
 * views, and sends debounced clicks on the top-left view to the activity's onClick. unbind clears
 * the two fields set here after the parent clears its own.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity$$ViewBinder;

public class PaymentActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.wallet.PaymentActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = finder.castView(view, R.id.list_view, "field 'mPullRefreshListView'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTextView'");
    target.mTopTitleTextView = finder.castView(view, R.id.top_title, "field 'mTopTitleTextView'");
    // top_left is looked up only to attach the listener. No field keeps it, so unbind has nothing
    // of it to clear.
    view = finder.findRequiredView(source, R.id.top_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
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
