/*
 * Extends the base screen binder with the map view. bind runs the base bindings first and then
 * requires the map id, and unbind clears the base fields before nulling mMapView.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class LocationActivity$$ViewBinder<T extends LocationActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mMapView = null;
  }
}
