/*
 * ButterKnife binder for ChangePriceActivity that runs the base binder first, then assigns the
 * content container, the hotline, current-price and arrears TextViews, and the change-price
 * TextView. That last view is both stored as a field and used as the click target that calls
 * target.onClick through a debounced listener. unbind clears all five fields after the base
 * unbind.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class ChangePriceActivity$$ViewBinder<T extends ChangePriceActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.activity_change_price, "field 'mContentView'");
    // The field is typed as View, so the found view is assigned without a cast.
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.my_hotline, "field 'mHotLineTv'");
    target.mHotLineTv = finder.castView(view, R.id.my_hotline, "field 'mHotLineTv'");
    view = finder.findRequiredView(source, R.id.cur_price, "field 'mCuPriceTv'");
    target.mCuPriceTv = finder.castView(view, R.id.cur_price, "field 'mCuPriceTv'");
    view = finder.findRequiredView(source, R.id.allow_max_arrears, "field 'mAllowMaxArrearsTv'");
    target.mAllowMaxArrearsTv = finder.castView(view, R.id.allow_max_arrears, "field 'mAllowMaxArrearsTv'");
    // One lookup serves both the changePrice field and its click listener, so the description
    // names both uses.
    view = finder.findRequiredView(source, R.id.change_price, "field 'changePrice' and method 'onClick'");
    target.changePrice = finder.castView(view, R.id.change_price, "field 'changePrice'");
    // Debouncing drops rapid repeat taps, so a double tap cannot open two level dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContentView = null;
    target.mHotLineTv = null;
    target.mCuPriceTv = null;
    target.mAllowMaxArrearsTv = null;
    target.changePrice = null;
  }
}
