/*
 * Wires MyWalletActivity to its layout. Base class bindings run first, then this binder fills
 * three fields and attaches click listeners to five views. Every listener forwards to the same
 * target.setOnClickListener, which tells the views apart by id. unbind clears only the three
 * fields.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the fields of BaseTopActivity are set before this class's
    // own fields.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentView'");
    // content_layout is kept as a plain View with no cast.
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmountTextView'");
    target.mAmountTextView = finder.castView(view, R.id.amount, "field 'mAmountTextView'");
    view = finder.findRequiredView(source, R.id.history_coupon, "field 'mHistoryCouponTv' and method 'setOnClickListener'");
    target.mHistoryCouponTv = finder.castView(view, R.id.history_coupon, "field 'mHistoryCouponTv'");
    // DebouncingOnClickListener drops clicks that come too quickly after one it has just handled,
    // which stops a double tap from opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    // top_left, withdraw, top_right and my_wallet_btn only get a listener; no field holds them.
    view = finder.findRequiredView(source, R.id.top_left, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_right, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_wallet_btn, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners stay attached to the views; only the field references are dropped.
    super.unbind(target);
    target.mContentView = null;
    target.mAmountTextView = null;
    target.mHistoryCouponTv = null;
  }
}
