/*
 * Looks up the two required views of a grid cell by id and assigns them to the holder's image and
 * select-button fields, failing with the field name if either is absent; unbind nulls both fields.
 */
package com.lorriza.docchat.c.view.photoPicker;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class PhotoGridAdapter$ViewHolder$$ViewBinder<T extends PhotoGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_item_image, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.id_item_image, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.id_item_select, "field 'mSelectBtn'");
        target.mSelectBtn = finder.castView(view, R.id.id_item_select, "field 'mSelectBtn'");
    }

    @Override
    public void unbind(T target) {
        target.mImageView = null;
        target.mSelectBtn = null;
    }
}
