/*
 * Binds the eight RecentsAdapter.ViewHolder fields to the views with matching ids in a row layout,
 * and nulls them again in unbind. bind runs through ButterKnife.bind in the ViewHolder
 * constructor, with the Finder looking views up in source.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class RecentsAdapter$ViewHolder$$ViewBinder<T extends RecentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails if the id is not found in source and names the field in its
        // message. castView then casts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.call_type, "field 'mCallTypeImg'");
        target.mCallTypeImg = finder.castView(view, R.id.call_type, "field 'mCallTypeImg'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.number, "field 'mNumber'");
        target.mNumber = finder.castView(view, R.id.number, "field 'mNumber'");
        view = finder.findRequiredView(source, R.id.talk_time, "field 'talkTime'");
        target.talkTime = finder.castView(view, R.id.talk_time, "field 'talkTime'");
        view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
        target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
        view = finder.findRequiredView(source, R.id.call_img, "field 'mCallImgView'");
        target.mCallImgView = finder.castView(view, R.id.call_img, "field 'mCallImgView'");
        // mBottomView and mBottomPaddingView are declared as plain View, so the found view is
        // assigned without a cast.
        view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomView'");
        target.mBottomView = view;
        view = finder.findRequiredView(source, R.id.bottom_padding_line, "field 'mBottomPaddingView'");
        target.mBottomPaddingView = view;
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the holder's references to the row's views.
        target.mCallTypeImg = null;
        target.mName = null;
        target.mNumber = null;
        target.talkTime = null;
        target.createTime = null;
        target.mCallImgView = null;
        target.mBottomView = null;
        target.mBottomPaddingView = null;
    }
}
