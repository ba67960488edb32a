/*
 * Binds the list view and the swipe-refresh layout of FansCommentActivity after the base binder
 * runs, failing if either id is missing. unbind clears both fields.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class FansCommentActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.doctor.FansCommentActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.index_swiper, "field 'mIndexSwiper'");
    target.mIndexSwiper = finder.castView(view, R.id.index_swiper, "field 'mIndexSwiper'");
  }

  /**
   * The superclass clears its own fields first, then these two are nulled so the activity keeps no
   * view references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mIndexSwiper = null;
  }
}
