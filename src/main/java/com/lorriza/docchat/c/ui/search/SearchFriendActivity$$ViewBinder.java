/*
 * Binds SearchFriendActivity's list view and container view from its layout, sends taps on the
 * search bar to the activity's onViewClicked, and clears both fields again on unbind.
 */
package com.lorriza.docchat.c.ui.search;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class SearchFriendActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.search.SearchFriendActivity>
  extends BaseTopActivity$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The base binder runs first, so fields declared for BaseTopActivity are set before these are.
    super.bind(finder, target, source);
    // findRequiredView throws with this description when the id is absent, so binding stops here
    // for a layout without list_view.
    View view = (View)finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = ((ListView)finder.castView(view, R.id.list_view, "field 'mListView'"));
    View view1 = (View)finder.findRequiredView(source, R.id.father_layout, "field 'mFatherLayout'");
    target.mFatherLayout = view1;
    View view2 = (View)finder.findRequiredView(source, R.id.search_layout, "method 'onViewClicked'");
    // ButterKnife's debouncing listener drops repeat clicks until it re-enables itself on the next
    // main-thread pass, so a fast double tap opens the search screen once.
    view2.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clickedView)
        {
          target.onViewClicked();
        }
      });
  }
  
  @Override
  public void unbind(T target)
  {
    super.unbind(target);
    target.mListView = null;
    target.mFatherLayout = null;
  }
}
