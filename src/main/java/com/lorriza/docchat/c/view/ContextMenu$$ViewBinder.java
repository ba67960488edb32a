/*
 * Binds ContextMenu's copy text, delete text and divider view by layout id, and sets them back to
 * null on unbind. findRequiredView is given the field name, which it uses in its error when an id
 * is missing.
 */
package com.lorriza.docchat.c.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class ContextMenu$$ViewBinder<T extends ContextMenu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.copy, "field 'mCopyTv'");
        target.mCopyTv = (TextView) finder.castView(view, R.id.copy, "field 'mCopyTv'");
        view = (View) finder.findRequiredView(source, R.id.delete, "field 'mDeleteTv'");
        target.mDeleteTv = (TextView) finder.castView(view, R.id.delete, "field 'mDeleteTv'");
        // The divider is stored as a plain View, so no cast is needed.
        view = (View) finder.findRequiredView(source, R.id.line, "field 'mLineView'");
        target.mLineView = view;
    }

    @Override
    public void unbind(T target) {
        target.mCopyTv = null;
        target.mDeleteTv = null;
        target.mLineView = null;
    }
}
