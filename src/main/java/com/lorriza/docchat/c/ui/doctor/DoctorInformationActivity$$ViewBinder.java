/*
 * Binds the fields of DoctorInformationActivity to views looked up by resource id, and clears them
 * on unbind. bind first lets the BaseTopActivity binder handle the shared top-bar views. Then, for
 * each field, findRequiredView fails with the given description if the id is absent, and castView
 * assigns the view to the typed field. The arr_layout view also gets a click listener that
 * forwards to the activity's onClick. unbind nulls the same nine fields after the superclass
 * clears its own.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class DoctorInformationActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.doctor.DoctorInformationActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.doc_information_name, "field 'mDocNameTv'");
    target.mDocNameTv = finder.castView(view, R.id.doc_information_name, "field 'mDocNameTv'");
    view = (View) finder.findRequiredView(source, R.id.doc_information_phone, "field 'mDocPhoneTv'");
    target.mDocPhoneTv = finder.castView(view, R.id.doc_information_phone, "field 'mDocPhoneTv'");
    view = (View) finder.findRequiredView(source, R.id.introduces, "field 'mIntroducesTv'");
    target.mIntroducesTv = finder.castView(view, R.id.introduces, "field 'mIntroducesTv'");
    // The description names both the field and the method, so a missing arr_layout is reported for
    // both uses of this one view.
    view = (View) finder.findRequiredView(source, R.id.arr_layout, "field 'mArrLayout' and method 'onClick'");
    target.mArrLayout = finder.castView(view, R.id.arr_layout, "field 'mArrLayout'");
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks before calling
    // doClick, so one tap toggles the profile text only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.arr_up_down, "field 'mArrtv'");
    target.mArrtv = finder.castView(view, R.id.arr_up_down, "field 'mArrtv'");
    view = (View) finder.findRequiredView(source, R.id.arr_icon, "field 'mArrIv'");
    target.mArrIv = finder.castView(view, R.id.arr_icon, "field 'mArrIv'");
    view = (View) finder.findRequiredView(source, R.id.comment, "field 'mCommentTv'");
    target.mCommentTv = finder.castView(view, R.id.comment, "field 'mCommentTv'");
    view = (View) finder.findRequiredView(source, R.id.better, "field 'mBettetTv'");
    target.mBettetTv = finder.castView(view, R.id.better, "field 'mBettetTv'");
    view = (View) finder.findRequiredView(source, R.id.sex_image, "field 'mSexImage'");
    target.mSexImage = finder.castView(view, R.id.sex_image, "field 'mSexImage'");
  }

  /**
   * Nulling every bound field after the superclass runs leaves the activity holding no view
   * references once unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mDocNameTv = null;
    target.mDocPhoneTv = null;
    target.mIntroducesTv = null;
    target.mArrLayout = null;
    target.mArrtv = null;
    target.mArrIv = null;
    target.mCommentTv = null;
    target.mBettetTv = null;
    target.mSexImage = null;
  }
}
