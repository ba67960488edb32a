/*
 * Binds the three views of one multi-picture row into a ViewHolderHigh by resource id.
 * findRequiredView throws if the id is absent from the row layout, and castView converts each view
 * to its field's declared type. unbind sets the same three fields back to null.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.view.ScrollNormalGridView;

public class NewSuperDocAdapter$ViewHolderHigh$$ViewBinder<T extends NewSuperDocAdapter.ViewHolderHigh> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detail, "field 'mDetailTv'");
        target.mDetailTv = finder.castView(view, R.id.detail, "field 'mDetailTv'");
        view = finder.findRequiredView(source, R.id.pics, "field 'mPicGrid'");
        target.mPicGrid = finder.castView(view, R.id.pics, "field 'mPicGrid'");
        view = finder.findRequiredView(source, R.id.name_time, "field 'mNameTimeTv'");
        target.mNameTimeTv = finder.castView(view, R.id.name_time, "field 'mNameTimeTv'");
    }

    /**
     * Only the holder's references are cleared; the views and their listeners are left as they
     * are.
     */
    @Override public void unbind(T target) {
        target.mDetailTv = null;
        target.mPicGrid = null;
        target.mNameTimeTv = null;
    }
}
