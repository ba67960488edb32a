/*
 * Binds RecentActivity's list and swipe-refresh layout after the base binding. A long press on a
 * list row is forwarded to OnItemLongClick with only the row position, and its boolean result is
 * returned, so true consumes the press. unbind clears both fields.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class RecentActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.index.RecentActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // One lookup serves both the field and the long-click listener, so the list view is cast to
    // AdapterView to attach it.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'OnItemLongClick'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          return target.OnItemLongClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.index_swiper, "field 'mIndexSwiper'");
    target.mIndexSwiper = finder.castView(view, R.id.index_swiper, "field 'mIndexSwiper'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mIndexSwiper = null;
  }
}
