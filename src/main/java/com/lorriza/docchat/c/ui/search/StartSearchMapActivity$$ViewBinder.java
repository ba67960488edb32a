/*
 * Connects StartSearchMapActivity's search box, recycler and recommend section to its fields after
 * the base top-bar binding, and sends cancel clicks to onViewClicked. Each id must exist in the
 * layout or findRequiredView fails. unbind clears the three fields but leaves the cancel listener
 * attached.
 */
package com.lorriza.docchat.c.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class StartSearchMapActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.search.StartSearchMapActivity> extends BaseTopActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecylerView'");
    target.mRecylerView = finder.castView(view, R.id.recycler_view, "field 'mRecylerView'");
    view = finder.findRequiredView(source, R.id.search_recommend, "field 'mRecommendLayout'");
    // Kept as a plain View, since only its visibility is changed.
    target.mRecommendLayout = view;
    view = finder.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    // Debounced like the other bindings: a repeat click before the first has finished dispatching
    // is dropped. The handler receives no view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSearchEt = null;
    target.mRecylerView = null;
    target.mRecommendLayout = null;
  }
}
