/*
 * Binds the views of InformationManagerActivity's layout to its fields, and sets those fields back
 * to null on unbind. bind looks up each id with findRequiredView and casts it to the field's type.
 * unbind clears every field that bind set, so the activity keeps no view references once it is
 * unbound.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class InformationManagerActivity$$ViewBinder<T extends InformationManagerActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the fields inherited from BaseTopActivity first, so the title bar views
    // are ready before these are assigned.
    super.bind(finder, target, source);

    View view;
    // No castView is needed here because the field is a plain View; the activity hands this view
    // to LoadingHelper to host its loading, retry and content states.
    view = finder.findRequiredView(source, R.id.activity_apply_auth, "field 'mContentLayout'");
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.apply_city, "field 'mCityTv'");
    target.mCityTv = finder.castView(view, R.id.apply_city, "field 'mCityTv'");
    view = finder.findRequiredView(source, R.id.apply_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.apply_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.apply_address, "field 'mAddressTv'");
    target.mAddressTv = finder.castView(view, R.id.apply_address, "field 'mAddressTv'");
    view = finder.findRequiredView(source, R.id.shop_type, "field 'mShopTypeTv'");
    target.mShopTypeTv = finder.castView(view, R.id.shop_type, "field 'mShopTypeTv'");
    view = finder.findRequiredView(source, R.id.apply_phone, "field 'mApplyPhone'");
    target.mApplyPhone = finder.castView(view, R.id.apply_phone, "field 'mApplyPhone'");
    view = finder.findRequiredView(source, R.id.shop_avatar, "field 'mShopAvatar'");
    target.mShopAvatar = finder.castView(view, R.id.shop_avatar, "field 'mShopAvatar'");
    view = finder.findRequiredView(source, R.id.shop_license, "field 'mShopLicense'");
    target.mShopLicense = finder.castView(view, R.id.shop_license, "field 'mShopLicense'");
  }

  @Override public void unbind(T target) {
    // Inherited fields are released first, in the same order as bind; every field assigned in bind
    // is nulled below.
    super.unbind(target);

    target.mContentLayout = null;
    target.mCityTv = null;
    target.mNameTv = null;
    target.mAddressTv = null;
    target.mShopTypeTv = null;
    target.mApplyPhone = null;
    target.mShopAvatar = null;
    target.mShopLicense = null;
  }
}
