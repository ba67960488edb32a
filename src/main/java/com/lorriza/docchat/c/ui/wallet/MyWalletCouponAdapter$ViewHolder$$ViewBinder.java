/*
 * Connects the five views of a wallet coupon row to the fields of
 * MyWalletCouponAdapter.ViewHolder, and later clears those fields. bind looks up each id under
 * source and casts it to the field's type. A missing id makes findRequiredView throw, naming the
 * field. unbind sets the fields back to null.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class MyWalletCouponAdapter$ViewHolder$$ViewBinder<T extends MyWalletCouponAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rmb, "field 'rmb'");
    target.rmb = finder.castView(view, R.id.rmb, "field 'rmb'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.expired, "field 'expired'");
    target.expired = finder.castView(view, R.id.expired, "field 'expired'");
    view = finder.findRequiredView(source, R.id.detail, "field 'mDetailText'");
    target.mDetailText = finder.castView(view, R.id.detail, "field 'mDetailText'");
    // coupon_icon goes into mCouponIcon; the adapter only changes its visibility.
    view = finder.findRequiredView(source, R.id.coupon_icon, "field 'mCouponIcon'");
    target.mCouponIcon = finder.castView(view, R.id.coupon_icon, "field 'mCouponIcon'");
  }

  @Override
  public void unbind(T target) {
    target.rmb = null;
    target.title = null;
    target.expired = null;
    target.mDetailText = null;
    target.mCouponIcon = null;
  }
}
