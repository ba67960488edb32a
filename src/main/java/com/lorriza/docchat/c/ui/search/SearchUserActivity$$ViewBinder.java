/*
 * Connects SearchUserActivity's search box, no-result text and two click targets to its fields and
 * handler, after the base top-bar binding. bind finds each view by id under source and casts it
 * into mSearchEt and mNoneSearchTv. It then routes clicks on the clear and cancel views to
 * onViewClicked. findRequiredView fails when an id is absent, so the layout must hold all four
 * ids. unbind nulls only the two fields, and the click listeners stay attached to their views.
 */
package com.lorriza.docchat.c.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class SearchUserActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.search.SearchUserActivity> extends BaseTopActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base bind runs first, so the top-bar fields inherited from BaseTopActivity are set
    // before these ones.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.none_search, "field 'mNoneSearchTv'");
    target.mNoneSearchTv = finder.castView(view, R.id.none_search, "field 'mNoneSearchTv'");
    view = finder.findRequiredView(source, R.id.address_del, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // dispatching, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Both views share one handler, and onViewClicked tells them apart by view id.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSearchEt = null;
    target.mNoneSearchTv = null;
  }
}
