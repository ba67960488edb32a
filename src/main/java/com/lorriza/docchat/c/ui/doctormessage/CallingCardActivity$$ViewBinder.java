/*
 * Binds the calling-card screen's views onto the activity's fields after the base top-bar binder
 * has bound its own, and clears the same fields on unbind. Each view is fetched with ButterKnife's
 * required lookup, so a layout missing any of these ids fails at bind time instead of leaving a
 * null field. The QR image is the only view that also gets a click handler, which forwards to the
 * activity's onClick.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class CallingCardActivity$$ViewBinder<T extends CallingCardActivity> extends BaseTopActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the top-bar fields are in place before this class binds the
    // card fields.
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.is_ucom, "field 'BackgroundLayout'");
    target.BackgroundLayout = (RelativeLayout) finder.castView(view, R.id.is_ucom, "field 'BackgroundLayout'");
    view = (View) finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view, R.id.name, "field 'mNameTv'");
    view = (View) finder.findRequiredView(source, R.id.tel, "field 'mTelTv'");
    target.mTelTv = (TextView) finder.castView(view, R.id.tel, "field 'mTelTv'");
    view = (View) finder.findRequiredView(source, R.id.position, "field 'mPositionTv'");
    target.mPositionTv = (TextView) finder.castView(view, R.id.position, "field 'mPositionTv'");
    view = (View) finder.findRequiredView(source, R.id.hospital, "field 'mHospitalTv'");
    target.mHospitalTv = (TextView) finder.castView(view, R.id.hospital, "field 'mHospitalTv'");
    view = (View) finder.findRequiredView(source, R.id.department, "field 'mDepartTv'");
    target.mDepartTv = (TextView) finder.castView(view, R.id.department, "field 'mDepartTv'");
    view = (View) finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = (TextView) finder.castView(view, R.id.line1, "field 'line1'");
    view = (View) finder.findRequiredView(source, R.id.tv_2, "field 'mTv2'");
    target.mTv2 = (TextView) finder.castView(view, R.id.tv_2, "field 'mTv2'");
    // The description names both the field and the method, so a failed lookup reports both users
    // of this id.
    view = (View) finder.findRequiredView(source, R.id.rq, "field 'mRqImg' and method 'onClick'");
    target.mRqImg = (ImageView) finder.castView(view, R.id.rq, "field 'mRqImg'");
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // There is no castView here because the field is typed as a plain View.
    view = (View) finder.findRequiredView(source, R.id.rel_detail, "field 'mDetailView'");
    target.mDetailView = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Every field that bind set is nulled, so the activity holds no view references after unbind.
    target.BackgroundLayout = null;
    target.mNameTv = null;
    target.mTelTv = null;
    target.mPositionTv = null;
    target.mHospitalTv = null;
    target.mDepartTv = null;
    target.line1 = null;
    target.mTv2 = null;
    target.mRqImg = null;
    target.mDetailView = null;
  }
}
