/*
 * Looks up each view of a HealthyAdapter row by its resource id and stores it in the matching
 * ViewHolder field. bind runs when the ViewHolder constructor calls ButterKnife.bind.
 * findRequiredView fails when the row layout lacks an id, and castView converts the view to the
 * field's declared type. The quoted field name is used only in the message of either failure.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

/**
 * Binds the views of HealthyAdapter.ViewHolder; ButterKnife finds this class by its name.
 */

public class HealthyAdapter$ViewHolder$$ViewBinder<T extends HealthyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
        // mTopLine is declared as a plain View, so it is assigned without a castView call.
        view = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
        target.mTopLine = view;
    }

    /**
     * Nulls the same eight fields that bind filled, so the holder no longer refers to the row's
     * views.
     */
    @Override
    public void unbind(final T target) {
        target.mCommercialIcon = null;
        target.mCommercialTitleTv = null;
        target.mCouponValueTv = null;
        target.mCouponNumberTv = null;
        target.mCouponBtn = null;
        target.mInfoLayout = null;
        target.mMomentTv = null;
        target.mTopLine = null;
    }
}
