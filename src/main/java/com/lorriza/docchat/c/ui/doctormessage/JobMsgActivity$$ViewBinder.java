/*
 * Binds the job-info screen's six text views onto the activity's fields after the base top-bar
 * binder runs, and clears them again on unbind. Each lookup is required, so a layout missing any
 * of these ids fails at bind time rather than leaving a null field. No click handlers are attached
 * here.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class JobMsgActivity$$ViewBinder<T extends JobMsgActivity> extends BaseTopActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder goes first, so the top-bar fields are ready before these six are bound.
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.occupation, "field 'mOccupationTv'");
    target.mOccupationTv = (TextView) finder.castView(view, R.id.occupation, "field 'mOccupationTv'");
    view = (View) finder.findRequiredView(source, R.id.province, "field 'mProvinceTv'");
    target.mProvinceTv = (TextView) finder.castView(view, R.id.province, "field 'mProvinceTv'");
    view = (View) finder.findRequiredView(source, R.id.city, "field 'mCityTv'");
    target.mCityTv = (TextView) finder.castView(view, R.id.city, "field 'mCityTv'");
    view = (View) finder.findRequiredView(source, R.id.hospital, "field 'mHospitalTv'");
    target.mHospitalTv = (TextView) finder.castView(view, R.id.hospital, "field 'mHospitalTv'");
    view = (View) finder.findRequiredView(source, R.id.department, "field 'mDepartmentTv'");
    target.mDepartmentTv = (TextView) finder.castView(view, R.id.department, "field 'mDepartmentTv'");
    view = (View) finder.findRequiredView(source, R.id.position, "field 'mPositionTv'");
    target.mPositionTv = (TextView) finder.castView(view, R.id.position, "field 'mPositionTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the six fields set in bind are cleared, and the base unbind has already handled its own
    // fields.
    target.mOccupationTv = null;
    target.mProvinceTv = null;
    target.mCityTv = null;
    target.mHospitalTv = null;
    target.mDepartmentTv = null;
    target.mPositionTv = null;
  }
}
