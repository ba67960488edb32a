/*
 * Binds SearchDetailActivity's list, swipe-refresh layout and search field from the finder's
 * source, after the base binder has bound its own views. It also routes clicks on the back and
 * cancel views to the activity's onClick through debouncing listeners. unbind runs the base unbind
 * and then clears the three fields; the click listeners stay attached to their views.
 */
package com.lorriza.docchat.c.ui.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class SearchDetailActivity$$ViewBinder<T extends SearchDetailActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the views BaseTopActivity declares are bound before this
        // class's own lookups.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.mswiper_layout, "field 'mSwiperLayout'");
        target.mSwiperLayout = finder.castView(view, R.id.mswiper_layout, "field 'mSwiperLayout'");
        view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEdit'");
        target.mSearchEdit = finder.castView(view, R.id.search_et, "field 'mSearchEdit'");
        // findRequiredView throws if the id is absent from the layout, so both click targets must
        // exist in search_detail.
        view = finder.findRequiredView(source, R.id.left_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the three field references are nulled here.
        target.mListView = null;
        target.mSwiperLayout = null;
        target.mSearchEdit = null;
    }
}
