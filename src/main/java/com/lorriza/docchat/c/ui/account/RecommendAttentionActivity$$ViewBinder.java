/*
 * Binds the recommend-attention screen's views to the activity's fields and throws if a required
 * id is missing. Taps on the submit and right views go to the activity's single onClick through
 * debouncing listeners. unbind clears the same fields so the activity stops holding the views.
 */
package com.lorriza.docchat.c.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class RecommendAttentionActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.account.RecommendAttentionActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the top-bar fields are set before this screen's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.index_swiper, "field 'mSwiperLayout'");
    target.mSwiperLayout = finder.castView(view, R.id.index_swiper, "field 'mSwiperLayout'");
    // One view lookup serves both the mSubmitTv field and its click listener.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = finder.castView(view, R.id.submit, "field 'mSubmitTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The right view only gets a click listener and no field is kept, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mContentLayout = null;
    target.mSwiperLayout = null;
    target.mSubmitTv = null;
  }
}
