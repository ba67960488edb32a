/*
 * ButterKnife binder that connects the adapter's row holder fields to views in an inflated row,
 * and later releases them. The holder constructor's ButterKnife.bind call runs bind, which finds
 * each view by its id under source and casts it to the field's declared type. unbind then sets to
 * null every field that bind filled.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class VipAreaAdapter$ViewHolder$$ViewBinder<T extends VipAreaAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView fails, reporting the quoted field name,
        // when the id is missing from source, and castView then converts the view to the field's
        // type, so a layout whose view type differs from the field fails here instead of later.
        view = finder.findRequiredView(source, R.id.commercial_icon, "field 'mCommercialIcon'");
        target.mCommercialIcon = finder.castView(view, R.id.commercial_icon, "field 'mCommercialIcon'");
        view = finder.findRequiredView(source, R.id.commercial_title, "field 'mCommercialTitleTv'");
        target.mCommercialTitleTv = finder.castView(view, R.id.commercial_title, "field 'mCommercialTitleTv'");
        view = finder.findRequiredView(source, R.id.commercial_coupon_value, "field 'mCouponValueTv'");
        target.mCouponValueTv = finder.castView(view, R.id.commercial_coupon_value, "field 'mCouponValueTv'");
        view = finder.findRequiredView(source, R.id.coupon_number, "field 'mCouponNumberTv'");
        target.mCouponNumberTv = finder.castView(view, R.id.coupon_number, "field 'mCouponNumberTv'");
        view = finder.findRequiredView(source, R.id.coupon_btn, "field 'mCouponBtn'");
        target.mCouponBtn = finder.castView(view, R.id.coupon_btn, "field 'mCouponBtn'");
        view = finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
        target.mInfoLayout = finder.castView(view, R.id.info_layout, "field 'mInfoLayout'");
        view = finder.findRequiredView(source, R.id.commercial_moment, "field 'mMomentTv'");
        target.mMomentTv = finder.castView(view, R.id.commercial_moment, "field 'mMomentTv'");
        view = finder.findRequiredView(source, R.id.bottom_price_layout, "field 'mBtpriLayout'");
        target.mBtpriLayout = finder.castView(view, R.id.bottom_price_layout, "field 'mBtpriLayout'");
        // mHeadLine and mHeadLayout are declared as plain View, so the found view is assigned
        // without a castView step.
        view = finder.findRequiredView(source, R.id.head_line, "field 'mHeadLine'");
        target.mHeadLine = view;
        view = finder.findRequiredView(source, R.id.head_layout, "field 'mHeadLayout'");
        target.mHeadLayout = view;
        view = finder.findRequiredView(source, R.id.distance, "field 'mDistanceTv'");
        target.mDistanceTv = finder.castView(view, R.id.distance, "field 'mDistanceTv'");
        view = finder.findRequiredView(source, R.id.no_coupon_tv, "field 'mNoCouponTv'");
        target.mNoCouponTv = finder.castView(view, R.id.no_coupon_tv, "field 'mNoCouponTv'");
    }

    @Override
    public void unbind(T target) {
        // This list must cover the same fields that bind sets; a field bound there but left out
        // here would keep its view reachable after unbinding.
        target.mCommercialIcon = null;
        target.mCommercialTitleTv = null;
        target.mCouponValueTv = null;
        target.mCouponNumberTv = null;
        target.mCouponBtn = null;
        target.mInfoLayout = null;
        target.mMomentTv = null;
        target.mBtpriLayout = null;
        target.mHeadLine = null;
        target.mHeadLayout = null;
        target.mDistanceTv = null;
        target.mNoCouponTv = null;
    }
}
