/*
 * Copies the four views WalkRouteActivity uses from its inflated layout into its fields and clears
 * them again on unbind. The base binder runs first both ways, so the fields BaseTopActivity binds
 * are handled too.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class WalkRouteActivity$$ViewBinder<T extends WalkRouteActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field text when the id is missing from the layout. A
    // renamed layout id therefore shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.walk_route_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.walk_route_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.walk_route_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.walk_route_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.walk_route_address, "field 'mAddressTv'");
    target.mAddressTv = finder.castView(view, R.id.walk_route_address, "field 'mAddressTv'");
    view = finder.findRequiredView(source, R.id.walk_route_info, "field 'mInfoTv'");
    target.mInfoTv = finder.castView(view, R.id.walk_route_info, "field 'mInfoTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mMapView = null;
    target.mNameTv = null;
    target.mAddressTv = null;
    target.mInfoTv = null;
  }
}
