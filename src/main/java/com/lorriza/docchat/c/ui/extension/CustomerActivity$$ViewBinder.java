/*
 * Binds CustomerActivity's search text view and routes taps on the search layout to the activity's
 * onClick, after the parent binder has handled the shared top-bar views; unbind clears the text
 * view only after the parent has unbound.
 */
package com.lorriza.docchat.c.ui.extension;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class CustomerActivity$$ViewBinder<T extends CustomerActivity>
        extends BaseTopActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the layout lacks this id, so the search text view must exist
        // in the activity's layout.
        view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchNumTv'");
        target.mSearchNumTv = finder.castView(view, R.id.search_et, "field 'mSearchNumTv'");
        view = finder.findRequiredView(source, R.id.search_layout, "method 'onClick'");
        // The debouncing listener drops extra taps that arrive before the first one is handled, so
        // a quick double tap won't open the search screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mSearchNumTv = null;
    }
}
