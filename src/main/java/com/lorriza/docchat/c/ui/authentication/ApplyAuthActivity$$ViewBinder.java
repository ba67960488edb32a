/*
 * Connects ApplyAuthActivity's annotated fields and its shared onClick handler to views in the
 * inflated layout, after the base screen's own bindings. bind looks up each required view by
 * resource id and casts it into the matching field. It then attaches debouncing click listeners to
 * seven ids, each forwarding to target.onClick. unbind clears the nine view fields. bind must run
 * before the activity reads any of those fields, and unbind resets only the fields, not the
 * listeners.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

/**
 * Binder for the authentication form; the generic bound keeps target typed as the activity so its
 * package-visible fields can be assigned directly.
 */
public class ApplyAuthActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.authentication.ApplyAuthActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first fills the fields declared by the base top-bar activity, so both levels
    // are populated before this class's own lookups.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so each of these ids must exist in the activity's layout; castView then converts the
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.apply_city, "field 'mCityTv'");
    target.mCityTv = finder.castView(view, R.id.apply_city, "field 'mCityTv'");
    view = finder.findRequiredView(source, R.id.apply_name, "field 'mNameEt'");
    target.mNameEt = finder.castView(view, R.id.apply_name, "field 'mNameEt'");
    view = finder.findRequiredView(source, R.id.address_et, "field 'mAddressEt'");
    target.mAddressEt = finder.castView(view, R.id.address_et, "field 'mAddressEt'");
    view = finder.findRequiredView(source, R.id.business_type, "field 'mBussinessTypeTv'");
    target.mBussinessTypeTv = finder.castView(view, R.id.business_type, "field 'mBussinessTypeTv'");
    view = finder.findRequiredView(source, R.id.apply_phone, "field 'mPhoneEt'");
    target.mPhoneEt = finder.castView(view, R.id.apply_phone, "field 'mPhoneEt'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mBusAvatarImg'");
    target.mBusAvatarImg = finder.castView(view, R.id.avatar, "field 'mBusAvatarImg'");
    view = finder.findRequiredView(source, R.id.business_licence, "field 'mBusLicenceImg'");
    target.mBusLicenceImg = finder.castView(view, R.id.business_licence, "field 'mBusLicenceImg'");
    view = finder.findRequiredView(source, R.id.img1, "field 'mImg1'");
    target.mImg1 = finder.castView(view, R.id.img1, "field 'mImg1'");
    view = finder.findRequiredView(source, R.id.img2, "field 'mImg2'");
    target.mImg2 = finder.castView(view, R.id.img2, "field 'mImg2'");
    // These seven ids are the same set listed in the activity's @OnClick. Each
    // DebouncingOnClickListener collapses rapid repeated taps before calling onClick, which then
    // dispatches on the view id.
    view = finder.findRequiredView(source, R.id.address_del, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.city_layout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.address_location_btn, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choice_type_layout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_avatar, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.business_licence_layout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit_apply, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls only the nine view fields bound above; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCityTv = null;
    target.mNameEt = null;
    target.mAddressEt = null;
    target.mBussinessTypeTv = null;
    target.mPhoneEt = null;
    target.mBusAvatarImg = null;
    target.mBusLicenceImg = null;
    target.mImg1 = null;
    target.mImg2 = null;
  }
}
