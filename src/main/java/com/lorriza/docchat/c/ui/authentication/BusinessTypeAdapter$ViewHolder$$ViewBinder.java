/*
 * Fills a BusinessTypeAdapter row holder. It finds the required type TextView and the line view in
 * a row and assigns them to the holder's fields, and unbind sets both fields back to null. It has
 * no base bindings to call.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class BusinessTypeAdapter$ViewHolder$$ViewBinder<T extends BusinessTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.type, "field 'mTypeTv'");
        target.mTypeTv = finder.castView(view, R.id.type, "field 'mTypeTv'");

        view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mLine = view;
    }

    @Override
    public void unbind(T target) {

        target.mTypeTv = null;
        target.mLine = null;
    }
}
