/*
 * Binds the two views of a ZlyHealthAreaAdapter row holder, the title text and the grid, by id,
 * and clears them again in unbind. findRequiredView makes a missing id fail at bind time instead
 * of leaving a null field.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.view.ScrollGridView;

public class ZlyHealthAreaAdapter$ViewHolder$$ViewBinder<T extends ZlyHealthAreaAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.zlyhealth_title, "field 'mTv'");
        target.mTv = finder.castView(view, R.id.zlyhealth_title, "field 'mTv'");
        view = finder.findRequiredView(source, R.id.zly_gridview, "field 'mZlyGridView'");
        target.mZlyGridView = finder.castView(view, R.id.zly_gridview, "field 'mZlyGridView'");
    }

    @Override public void unbind(T target) {

        target.mTv = null;
        target.mZlyGridView = null;
    }
}
