/*
 * Binds MapActivity's map view and address text to their ids after the base binder has bound the
 * title bar, and clears both on unbind. findRequiredView fails with the quoted field description
 * when the layout lacks the id, and castView casts the view to the field's type.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class MapActivity$$ViewBinder<T extends MapActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.map_select_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_select_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.map_select_address, "field 'mAddressTv'");
    target.mAddressTv = finder.castView(view, R.id.map_select_address, "field 'mAddressTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping both references lets the views be released once the activity is unbound.
    target.mMapView = null;
    target.mAddressTv = null;
  }
}
