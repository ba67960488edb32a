/*
 * Binds the search screen's views on top of the base top-bar bindings, so super.bind runs first.
 * The search_et field is looked up as a required view. A click on cancel is routed to the
 * activity's onClick through a DebouncingOnClickListener, which ignores a repeat click that
 * arrives before the previous one is handled. unbind clears the base fields and then mSearchEt;
 * the cancel listener stays attached to its view.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class SearchVipDocListActivity$$ViewBinder<T extends SearchVipDocListActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
        target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
        view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);
        target.mSearchEt = null;
    }
}
