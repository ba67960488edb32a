/*
 * Binds SearchTopicListActivity's list view, swipe-refresh layout and topic container after the
 * base binder's views, and nulls those three fields on unbind. It attaches no click handlers.
 */
package com.lorriza.docchat.c.ui.search;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;

public class SearchTopicListActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.search.SearchTopicListActivity>
  extends BaseTopActivity$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    super.bind(finder, target, source);
    View view = (View)finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = ((ListView)finder.castView(view, R.id.list_view, "field 'mListView'"));
    View view1 = (View)finder.findRequiredView(source, R.id.index_swiper, "field 'mIndexSwiper'");
    // castView checks that the found view is an IndexSwipeRefreshLayout and fails with the field
    // description otherwise.
    target.mIndexSwiper = ((IndexSwipeRefreshLayout)finder.castView(view1, R.id.index_swiper, "field 'mIndexSwiper'"));
    View view2 = (View)finder.findRequiredView(source, R.id.search_topic_layout, "field 'mSearchToicLayout'");
    // The container is kept as a plain View, so no cast is needed.
    target.mSearchToicLayout = view2;
  }
  
  @Override
  public void unbind(T target)
  {
    super.unbind(target);
    target.mListView = null;
    target.mIndexSwiper = null;
    target.mSearchToicLayout = null;
  }
}
