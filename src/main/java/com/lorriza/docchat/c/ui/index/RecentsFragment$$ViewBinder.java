/*
 * Binds the recents screen's title, top-left button and pull-to-refresh list into a
 * RecentsFragment's fields by id, casting each view to its field type, and unbind nulls the same
 * three fields. Unlike the activity binder, it has no parent binder to call first.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class RecentsFragment$$ViewBinder<T extends RecentsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTextView'");
    target.mTopTitleTextView = finder.castView(view, R.id.top_title, "field 'mTopTitleTextView'");
    view = finder.findRequiredView(source, R.id.top_left, "field 'mTopLeftBtn'");
    target.mTopLeftBtn = finder.castView(view, R.id.top_left, "field 'mTopLeftBtn'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = finder.castView(view, R.id.list_view, "field 'mPullRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.mTopTitleTextView = null;
    target.mTopLeftBtn = null;
    target.mPullRefreshListView = null;
  }
}
