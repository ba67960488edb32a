/*
 * Fills a RechargeAdapter.ViewHolder's three views from an inflated recharge_item row and clears
 * them on unbind. Each id is looked up as required, so a row missing one fails when its holder is
 * built. recharge_body is kept as a plain View, so no cast is done for it.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class RechargeAdapter$ViewHolder$$ViewBinder<T extends com.lorriza.docchat.c.ui.wallet.RechargeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recharge_detail, "field 'mRechargeDetailTv'");
    target.mRechargeDetailTv = finder.castView(view, R.id.recharge_detail, "field 'mRechargeDetailTv'");
    view = finder.findRequiredView(source, R.id.show_price, "field 'mShowPriceTv'");
    target.mShowPriceTv = finder.castView(view, R.id.show_price, "field 'mShowPriceTv'");
    view = finder.findRequiredView(source, R.id.recharge_body, "field 'mRechargeLayout'");
    target.mRechargeLayout = view;
  }

  @Override public void unbind(T target) {
    target.mRechargeDetailTv = null;
    target.mShowPriceTv = null;
    target.mRechargeLayout = null;
  }
}
