/*
 * Binds CropImageActivity's views for ButterKnife: after the base activity's binder runs, bind
 * finds the required crop container by id and stores it in mContainer, and unbind clears that
 * field after the base class unbinds.
 */
package com.lorriza.docchat.c.utils.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class CropImageActivity$$ViewBinder<T extends CropImageActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.crop_image_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.crop_image_container, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContainer = null;
  }
}
