/*
 * Wires BusinessTypeActivity after the base bindings. It assigns the content container and both
 * list views to the activity's fields, and it sends item clicks from both lists to the same
 * OnListItemClicked method, which tells them apart by the parent's id. unbind runs the base unbind
 * and then nulls all three fields, so the activity keeps no view references.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class BusinessTypeActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.authentication.BusinessTypeActivity> extends BaseTopActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = view;

        // The business list is both a field and a click source, so one lookup serves both:
        // castView assigns it as a ListView, and the same view receives the item listener.
        view = finder.findRequiredView(source, R.id.business, "field 'mBusinessListView' and method 'OnListItemClicked'");
        target.mBusinessListView = finder.castView(view, R.id.business, "field 'mBusinessListView'");

        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            android.widget.AdapterView<?> p0,
                            android.view.View p1,
                            int p2,
                            long p3
                    ) {
                        // The arguments pass through unchanged, so the activity receives the
                        // AdapterView whose getId it compares.
                        target.OnListItemClicked(p0, p1, p2, p3);
                    }
                });

        // The subtype list shares the handler; only the view id differs.
        view = finder.findRequiredView(source, R.id.subtype, "field 'mSubtypeListView' and method 'OnListItemClicked'");
        target.mSubtypeListView = finder.castView(view, R.id.subtype, "field 'mSubtypeListView'");

        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            android.widget.AdapterView<?> p0,
                            android.view.View p1,
                            int p2,
                            long p3
                    ) {
                        target.OnListItemClicked(p0, p1, p2, p3);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mContentLayout = null;
        target.mBusinessListView = null;
        target.mSubtypeListView = null;
    }
}
