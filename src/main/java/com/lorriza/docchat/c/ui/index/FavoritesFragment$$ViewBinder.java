/*
 * Wires the views of an inflated favorites layout into a FavoritesFragment. bind looks up each
 * view by resource id in the source, casts it to the field's type, stores it on the target and
 * attaches the click handlers. unbind clears those same fields. ButterKnife.bind calls bind with
 * the fragment and its root view, and ButterKnife.unbind calls unbind, so the fields hold views
 * only between those two calls.
 */
package com.lorriza.docchat.c.ui.index;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.view.SideBar;

public class FavoritesFragment$$ViewBinder<T extends com.lorriza.docchat.c.ui.index.FavoritesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field in that error so a mismatched layout is easy to trace.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    // The field is typed as a plain View, so no cast is needed.
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.mswiper_layout, "field 'mSwiperLayout'");
    target.mSwiperLayout = (SwipeRefreshLayout) finder.castView(view, R.id.mswiper_layout, "field 'mSwiperLayout'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'mSideBar'");
    target.mSideBar = (SideBar) finder.castView(view, R.id.sidrbar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTv'");
    target.mTopTitleTv = (TextView) finder.castView(view, R.id.top_title, "field 'mTopTitleTv'");
    view = finder.findRequiredView(source, R.id.top_left, "field 'mTopLeftTv'");
    target.mTopLeftTv = (TextView) finder.castView(view, R.id.top_left, "field 'mTopLeftTv'");
    view = finder.findRequiredView(source, R.id.father_layout, "field 'mFatherLayout'");
    target.mFatherLayout = (LinearLayout) finder.castView(view, R.id.father_layout, "field 'mFatherLayout'");
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.top_right, "field 'mTopRightTv' and method 'onViewClicked'");
    target.mTopRightTv = (TextView) finder.castView(view, R.id.top_right, "field 'mTopRightTv'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps run
    // onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchNumTv'");
    target.mSearchNumTv = (TextView) finder.castView(view, R.id.search_et, "field 'mSearchNumTv'");
    // search_ll is bound only for its click, so no field is stored and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.search_ll, "method 'searchClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.searchClick();
        }
      });
  }

  /**
   * Nulls each stored view so the fragment keeps no references to a destroyed view hierarchy; the
   * click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mContentLayout = null;
    target.mSwiperLayout = null;
    target.mSideBar = null;
    target.mTopTitleTv = null;
    target.mTopLeftTv = null;
    target.mFatherLayout = null;
    target.mTopRightTv = null;
    target.mSearchNumTv = null;
  }
}
