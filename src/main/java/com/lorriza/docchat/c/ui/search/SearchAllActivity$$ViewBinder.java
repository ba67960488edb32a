/*
 * Binds the search screen's views to fields of a SearchAllActivity after the base binder has bound
 * its own. Each id is looked up as required, cast to the field's type and stored. Four ids also
 * get a debounced click listener that forwards to the target's single onClick(View), which tells
 * the buttons apart by id. Unbind reverses the field binding by clearing each field set here,
 * after the base class clears its own.
 */
package com.lorriza.docchat.c.ui.search;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class SearchAllActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.search.SearchAllActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so views declared by the top-bar parent are in place before this
    // screen's fields; unbind keeps the same order.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks the id, so a missing view fails at bind time
    // instead of leaving a null field; the string only names the binding in that error.
    view = finder.findRequiredView(source, R.id.favorite_list, "field 'mFavoriteListView'");
    target.mFavoriteListView = finder.castView(view, R.id.favorite_list, "field 'mFavoriteListView'");
    view = finder.findRequiredView(source, R.id.other_list, "field 'mOtherListView'");
    target.mOtherListView = finder.castView(view, R.id.other_list, "field 'mOtherListView'");
    view = finder.findRequiredView(source, R.id.favorite_layout, "field 'mFavoriteLayout'");
    target.mFavoriteLayout = finder.castView(view, R.id.favorite_layout, "field 'mFavoriteLayout'");
    view = finder.findRequiredView(source, R.id.other_layout, "field 'mOtherLayout'");
    target.mOtherLayout = finder.castView(view, R.id.other_layout, "field 'mOtherLayout'");
    // This view is both a field and a click source, so it is cast for the field and then given a
    // listener.
    view = finder.findRequiredView(source, R.id.favorite_more, "field 'mFavoriteMoreTv' and method 'onClick'");
    target.mFavoriteMoreTv = finder.castView(view, R.id.favorite_more, "field 'mFavoriteMoreTv'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.favorite_bottom_layout, "field 'mFavoriteBottomLayout'");
    target.mFavoriteBottomLayout = finder.castView(view, R.id.favorite_bottom_layout, "field 'mFavoriteBottomLayout'");
    view = finder.findRequiredView(source, R.id.other_bottom_layout, "field 'mOtherBottomLayout'");
    target.mOtherBottomLayout = finder.castView(view, R.id.other_bottom_layout, "field 'mOtherBottomLayout'");
    view = finder.findRequiredView(source, R.id.other_more, "field 'mOtherMoreTv' and method 'onClick'");
    target.mOtherMoreTv = finder.castView(view, R.id.other_more, "field 'mOtherMoreTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.favorite_line, "field 'mFavoriteLine'");
    // Divider fields are declared as plain View, so they are stored without a cast.
    target.mFavoriteLine = view;
    view = finder.findRequiredView(source, R.id.other_line, "field 'mOtherLine'");
    target.mOtherLine = view;
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.search_line, "field 'mSearchLine'");
    target.mSearchLine = view;
    // This id is bound only for clicks; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.customer_more, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to the views; the click listeners stay on
    // the views themselves.
    target.mFavoriteListView = null;
    target.mOtherListView = null;
    target.mFavoriteLayout = null;
    target.mOtherLayout = null;
    target.mFavoriteMoreTv = null;
    target.mFavoriteBottomLayout = null;
    target.mOtherBottomLayout = null;
    target.mOtherMoreTv = null;
    target.mContentLayout = null;
    target.mFavoriteLine = null;
    target.mOtherLine = null;
    target.mSearchEt = null;
    target.mSearchLine = null;
  }
}
