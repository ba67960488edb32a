/*
 * Looks up the content container, recycler view and swipe-refresh layout in the source by id and
 * stores them in the target's fields, casting the last two to their declared types. unbind clears
 * the same three fields; no listeners are attached here.
 */
package com.lorriza.docchat.c.ui.index;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class ClassificationFragment$$ViewBinder<T extends com.lorriza.docchat.c.ui.index.ClassificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    // The content layout field is typed as a plain View, so it is stored without a cast.
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mswiper_layout, "field 'mSwiperLayout'");
    target.mSwiperLayout = finder.castView(view, R.id.mswiper_layout, "field 'mSwiperLayout'");
  }

  @Override public void unbind(T target) {
    target.mContentLayout = null;
    target.mRecyclerView = null;
    target.mSwiperLayout = null;
  }
}
