/*
 * Binds HealthyActivity's views after the base binder has run. It stores the filter layout and the
 * city text view into the activity's fields. Clicks on the city, top_left_new and search views all
 * go to the single target.onViewClicked handler through debouncing listeners. unbind reverses only
 * the field assignments, after the base unbind.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class HealthyActivity$$ViewBinder<T extends HealthyActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base bind runs first so the inherited top-bar fields are set before this screen's own
    // views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.filter_layout, "field 'mFilterLayout'");
    target.mFilterLayout = view;
    view = finder.findRequiredView(source, R.id.city, "field 'mCityTv' and method 'onViewClicked'");
    target.mCityTv = finder.castView(view, R.id.city, "field 'mCityTv'");
    // DebouncingOnClickListener drops a repeat click that comes right after an accepted one, so a
    // double tap does not launch two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_left_new, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the stored fields are cleared; the click listeners stay attached to the views.
    target.mFilterLayout = null;
    target.mCityTv = null;
  }
}
