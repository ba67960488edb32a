/*
 * Binds the three views of one single-picture row into a ViewHolderLow by resource id. Each lookup
 * is required, so a layout without detail, name_time or pic fails at bind time. castView converts
 * each view to its field's declared type. unbind nulls the fields in the same set.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class NewSuperDocAdapter$ViewHolderLow$$ViewBinder<T extends NewSuperDocAdapter.ViewHolderLow> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detail, "field 'mDetailTv'");
        target.mDetailTv = finder.castView(view, R.id.detail, "field 'mDetailTv'");
        view = finder.findRequiredView(source, R.id.name_time, "field 'mNameTimeTv'");
        target.mNameTimeTv = finder.castView(view, R.id.name_time, "field 'mNameTimeTv'");
        view = finder.findRequiredView(source, R.id.pic, "field 'mPicIv'");
        target.mPicIv = finder.castView(view, R.id.pic, "field 'mPicIv'");
    }

    @Override public void unbind(T target) {
        target.mDetailTv = null;
        target.mNameTimeTv = null;
        target.mPicIv = null;
    }
}
