/*
 * Connects the five views of a history coupon row to the fields of
 * MyHistoryWalletCouponAdapter.ViewHolder, and later clears those fields. bind looks up each id
 * under source and casts the view to the field's type. unbind sets the same five fields back to
 * null, so the holder no longer refers to the row.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class MyHistoryWalletCouponAdapter$ViewHolder$$ViewBinder<T extends MyHistoryWalletCouponAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source. The quoted text names the field
    // in that error, so a layout without one of these ids fails on the first bind.
    view = finder.findRequiredView(source, R.id.rmb, "field 'rmb'");
    target.rmb = finder.castView(view, R.id.rmb, "field 'rmb'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.expired, "field 'expired'");
    target.expired = finder.castView(view, R.id.expired, "field 'expired'");
    view = finder.findRequiredView(source, R.id.detail, "field 'mDetailText'");
    target.mDetailText = finder.castView(view, R.id.detail, "field 'mDetailText'");
    // The coupon_icon view goes into mCouponStatus. The adapter sets a used or expired image on it
    // for every row.
    view = finder.findRequiredView(source, R.id.coupon_icon, "field 'mCouponStatus'");
    target.mCouponStatus = finder.castView(view, R.id.coupon_icon, "field 'mCouponStatus'");
  }

  @Override
  public void unbind(T target) {
    target.rmb = null;
    target.title = null;
    target.expired = null;
    target.mDetailText = null;
    target.mCouponStatus = null;
  }
}
