/*
 * Binds FavoritesActivity's list, content area, refresh layout and side bar fields, and its search
 * row click, after the base binder has bound its own views. unbind clears the same four fields so
 * the activity keeps no stale view references. ButterKnife calls bind once the activity's layout
 * is set, and unbind before those views are dropped.
 */
package com.lorriza.docchat.c.ui.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.c.view.SideBar;

public class FavoritesActivity$$ViewBinder<T extends FavoritesActivity> extends BaseTopActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        super.bind(finder, target, source);
        // findRequiredView fails with the quoted description when the id is absent from the bound
        // layout, so every id looked up here must exist in that layout.
        View listView = (View) finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = (ListView) finder.castView(listView, R.id.list_view, "field 'mListView'");
        View contentLayout = (View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = contentLayout;
        View mSwiperLayout = (View) finder.findRequiredView(source, R.id.mswiper_layout, "field 'mSwiperLayout'");
        target.mSwiperLayout = (SwipeRefreshLayout) finder.castView(mSwiperLayout, R.id.mswiper_layout, "field 'mSwiperLayout'");

        View mSideBar=(View)finder.findRequiredView(source,R.id.sidrbar,"field 'mSideBar'");
        target.mSideBar=(SideBar)finder.castView(mSideBar,R.id.sidrbar,"field 'mSideBar'");


        View search_ll = (View) finder.findRequiredView(source, R.id.search_ll, "method 'searchClick'");
        // The debouncing listener drops clicks that arrive in quick succession, so rapid taps open
        // the search screen only once.
        search_ll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mListView = null;
        target.mContentLayout = null;
        target.mSwiperLayout = null;
        target.mSideBar = null;
    }
}
