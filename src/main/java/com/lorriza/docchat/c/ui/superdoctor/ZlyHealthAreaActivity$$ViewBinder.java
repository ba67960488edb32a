/*
 * Wires ZlyHealthAreaActivity's views once the base top-bar binding is done. It looks up the
 * container and both list views by id, stores them on the target, and routes item clicks on the
 * first list to the activity's OnListItemClicked handler. unbind reverses this after the base
 * unbind by clearing the three fields, so the activity no longer holds the views.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class ZlyHealthAreaActivity$$ViewBinder<T extends ZlyHealthAreaActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base bind runs first, so the top bar fields are set before these.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.activity_super_doc_list, "field 'mFatherView'");
        target.mFatherView = view;
        // The message names both the field and the click method, so a layout missing lv_1 fails at
        // bind time with that text.
        view = finder.findRequiredView(source, R.id.lv_1, "field 'mLv1' and method 'OnListItemClicked'");
        target.mLv1 = finder.castView(view, R.id.lv_1, "field 'mLv1'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.OnListItemClicked(parent, itemView, position, id);
            }
        });
        view = finder.findRequiredView(source, R.id.lv_2, "field 'mLv2'");
        target.mLv2 = finder.castView(view, R.id.lv_2, "field 'mLv2'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mFatherView = null;
        target.mLv1 = null;
        target.mLv2 = null;
    }
}
