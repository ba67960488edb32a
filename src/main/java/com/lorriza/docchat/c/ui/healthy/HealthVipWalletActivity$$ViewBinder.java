/*
 * Connects HealthVipWalletActivity to its layout. After the base bindings it stores the card list
 * view and routes recharge clicks to onClick, and unbind clears the stored view.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class HealthVipWalletActivity$$ViewBinder<T extends HealthVipWalletActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.health_vip_wallet_card, "field 'mCardListView'");
    target.mCardListView = finder.castView(view, R.id.health_vip_wallet_card, "field 'mCardListView'");
    // Only a click is wired for the recharge view, and no field keeps it. Debouncing drops a
    // second click that comes right after the first.
    view = finder.findRequiredView(source, R.id.health_vip_wallet_recharge, "method 'onClick'");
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

    target.mCardListView = null;
  }
}
