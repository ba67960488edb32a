/*
 * Binds the map fragment's fields to the views in its inflated layout and wires click handling.
 * For each id it looks the view up in the source, casts it to the field's type and stores it on
 * the target. Six of the clickable views all route to the single target.onClick method, which
 * tells them apart by view id; two of those six have no field. unbind clears only the fields, so
 * it must name every field that bind sets.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.androidkun.xtablayout.XTabLayout;
import com.lorriza.docchat.c.R;

public class BusinessMapFragment$$ViewBinder<T extends BusinessMapFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder,final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted text only names the
    // field or method in that error message.
    view = finder.findRequiredView(source, R.id.business_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.business_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.refresh_img, "field 'mRefreshImg' and method 'onClick'");
    target.mRefreshImg = finder.castView(view, R.id.refresh_img, "field 'mRefreshImg'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on refresh does not
    // start two loads before the first click is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    // Stored as a plain View without castView, because the field is declared as View and any view
    // type fits.
    view = finder.findRequiredView(source, R.id.refresh_parent, "field 'mRefreshParentView'");
    target.mRefreshParentView = view;
    view = finder.findRequiredView(source, R.id.banner_iv, "field 'mBannerIv'");
    target.mBannerIv = finder.castView(view, R.id.banner_iv, "field 'mBannerIv'");
    view = finder.findRequiredView(source, R.id.banner_tv, "field 'mBannerTv'");
    target.mBannerTv = finder.castView(view, R.id.banner_tv, "field 'mBannerTv'");
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'mBannerlayout' and method 'onClick'");
    target.mBannerlayout = finder.castView(view, R.id.banner_layout, "field 'mBannerlayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.vp_layout, "field 'vpLayout'");
    target.vpLayout = finder.castView(view, R.id.vp_layout, "field 'vpLayout'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    // Search, locate and the two zoom buttons are looked up only to attach the click listener; the
    // fragment keeps no field for them.
    view = finder.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.location_img, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.add_zoom, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.reduce_zoom, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the field references are dropped so the fragment
   * no longer holds the old layout.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mRefreshImg = null;
    target.mRefreshParentView = null;
    target.mBannerIv = null;
    target.mBannerTv = null;
    target.mBannerlayout = null;
    target.vpLayout = null;
    target.mSearchEt = null;
    target.mTabLayout = null;
  }
}
