/*
 * Looks up each view of a MemberShipAdapter row by its resource id and stores it in the matching
 * ViewHolder field, then clears those fields on unbind. bind runs from the ViewHolder
 * constructor's ButterKnife.bind call. A missing id or a view of the wrong type makes
 * findRequiredView or castView fail, and the quoted field name appears in that failure's message.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

/**
 * Binds the views of MemberShipAdapter.ViewHolder; ButterKnife finds this class by its name.
 */

public class MemberShipAdapter$ViewHolder$$ViewBinder<T extends MemberShipAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.detail, "field 'mDetailTv'");
        target.mDetailTv = finder.castView(view, R.id.detail, "field 'mDetailTv'");
        view = finder.findRequiredView(source, R.id.balance, "field 'mBalanceTv'");
        target.mBalanceTv = finder.castView(view, R.id.balance, "field 'mBalanceTv'");
        view = finder.findRequiredView(source, R.id.logo, "field 'mLogoTv'");
        target.mLogoTv = finder.castView(view, R.id.logo, "field 'mLogoTv'");
        view = finder.findRequiredView(source, R.id.bg_body, "field 'mBgBodyLayout'");
        target.mBgBodyLayout = finder.castView(view, R.id.bg_body, "field 'mBgBodyLayout'");
        // view1 is a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.v1, "field 'view1'");
        target.view1 = view;
    }

    /**
     * Clears all six fields that bind set.
     */
    @Override
    public void unbind(final T target) {
        target.mTitleTv = null;
        target.mDetailTv = null;
        target.mBalanceTv = null;
        target.mLogoTv = null;
        target.mBgBodyLayout = null;
        target.view1 = null;
    }
}
