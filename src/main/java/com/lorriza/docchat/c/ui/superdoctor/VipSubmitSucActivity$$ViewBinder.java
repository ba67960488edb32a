/*
 * Binds VipSubmitSucActivity's text and image views from their required ids into its fields.
 * phone_tips and finish_btn also get a Butter Knife DebouncingOnClickListener that calls the
 * target's onClick, so both taps reach one handler keyed by view id, and rapid repeated taps count
 * as one. unbind runs the superclass first, then nulls every field bound here.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class VipSubmitSucActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.superdoctor.VipSubmitSucActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so each of
    // these ids must be present.
    view = finder.findRequiredView(source, R.id.cert_price, "field 'mCertPriceTv'");
    target.mCertPriceTv = finder.castView(view, R.id.cert_price, "field 'mCertPriceTv'");
    view = finder.findRequiredView(source, R.id.cert_code, "field 'mCertCodeTv'");
    target.mCertCodeTv = finder.castView(view, R.id.cert_code, "field 'mCertCodeTv'");
    view = finder.findRequiredView(source, R.id.tips_two, "field 'mTipsTwoTv'");
    target.mTipsTwoTv = finder.castView(view, R.id.tips_two, "field 'mTipsTwoTv'");
    view = finder.findRequiredView(source, R.id.tips_one, "field 'mTipsOneTv'");
    target.mTipsOneTv = finder.castView(view, R.id.tips_one, "field 'mTipsOneTv'");
    // This view is both a bound field and a click source for onClick.
    view = finder.findRequiredView(source, R.id.phone_tips, "field 'mPhoneTipsTv' and method 'onClick'");
    target.mPhoneTipsTv = finder.castView(view, R.id.phone_tips, "field 'mPhoneTipsTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The finish button shares the same onClick handler as the phone line.
    view = finder.findRequiredView(source, R.id.finish_btn, "field 'mFinishBtn' and method 'onClick'");
    target.mFinishBtn = finder.castView(view, R.id.finish_btn, "field 'mFinishBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The QR image view; the bitmap is created and set by the activity.
    view = finder.findRequiredView(source, R.id.rq, "field 'mRqImg'");
    target.mRqImg = finder.castView(view, R.id.rq, "field 'mRqImg'");
    view = finder.findRequiredView(source, R.id.ischecked, "field 'mIsCheckedImg'");
    target.mIsCheckedImg = finder.castView(view, R.id.ischecked, "field 'mIsCheckedImg'");
  }

  /**
   * Only the fields are cleared; click listeners remain on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCertPriceTv = null;
    target.mCertCodeTv = null;
    target.mTipsTwoTv = null;
    target.mTipsOneTv = null;
    target.mPhoneTipsTv = null;
    target.mFinishBtn = null;
    target.mRqImg = null;
    target.mIsCheckedImg = null;
  }
}
