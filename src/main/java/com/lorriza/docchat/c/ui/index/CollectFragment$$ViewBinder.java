/*
 * Wires CollectFragment to its inflated layout when ButterKnife binds the fragment. bind looks up
 * each view by id, stores the three title-bar TextViews in the fragment's fields, and sends clicks
 * on the two title-bar sides and the five rows to the fragment's single onClick, which tells them
 * apart by view id. unbind clears only the stored fields.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;

public class CollectFragment$$ViewBinder<T extends CollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the bound
    // layout, so every id used here must exist in collect_fragment.
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTv'");
    target.mTopTitleTv = finder.castView(view, R.id.top_title, "field 'mTopTitleTv'");
    view = finder.findRequiredView(source, R.id.top_left, "field 'mTopLeftTv' and method 'onClick'");
    target.mTopLeftTv = finder.castView(view, R.id.top_left, "field 'mTopLeftTv'");
    // The debouncing listener ignores further clicks until the main thread has run its queued
    // re-enable step, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_right, "field 'mTopRightTv' and method 'onClick'");
    target.mTopRightTv = finder.castView(view, R.id.top_right, "field 'mTopRightTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // These rows have no field in the fragment; only a click listener is attached to them.
    view = finder.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.health_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.finance_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myself_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the three field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mTopTitleTv = null;
    target.mTopLeftTv = null;
    target.mTopRightTv = null;
  }
}
