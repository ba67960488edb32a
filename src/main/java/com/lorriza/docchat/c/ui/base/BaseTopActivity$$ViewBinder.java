/*
 * Wires the shared top bar of a BaseTopActivity. bind looks up six views by id inside source and
 * stores them in the target's fields. It gives the left, right, second right and title views a
 * click listener that forwards to the target's onTopClick, where the view id picks the action.
 * unbind clears the same six fields so the activity no longer holds the views.
 */
package com.lorriza.docchat.c.ui.base;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class BaseTopActivity$$ViewBinder<T extends BaseTopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is
    // missing, so source must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.top_left, "field 'topLeft' and method 'onTopClick'");
    target.topLeft = finder.castView(view, R.id.top_left, "field 'topLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops a click that follows too closely after another, so a
        // double tap reaches onTopClick only once.
        @Override public void doClick(
          View p0
        ) {
          target.onTopClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "field 'topRight' and method 'onTopClick'");
    target.topRight = finder.castView(view, R.id.top_right, "field 'topRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTopClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right_2, "field 'topRight2' and method 'onTopClick'");
    target.topRight2 = finder.castView(view, R.id.top_right_2, "field 'topRight2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTopClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle' and method 'onTopClick'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTopClick(p0);
        }
      });
    // The bar container and the divider get no listener; they are kept only so the activity can
    // change their visibility and colour.
    view = finder.findRequiredView(source, R.id.top_bar_base, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar_base, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.top_base_line, "field 'mTopBaseLine'");
    target.mTopBaseLine = view;
  }

  @Override public void unbind(T target) {
    target.topLeft = null;
    target.topRight = null;
    target.topRight2 = null;
    target.topTitle = null;
    target.topBar = null;
    target.mTopBaseLine = null;
  }
}
