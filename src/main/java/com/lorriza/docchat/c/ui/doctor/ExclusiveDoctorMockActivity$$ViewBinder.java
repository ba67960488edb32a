/*
 * Wires the views of the exclusive doctor screen into an ExclusiveDoctorMockActivity after the
 * base top-bar binding, and clears them again on unbind. bind looks up each id in the source,
 * casts the view to the field's type and stores it on the target. Two of the ids, interested and
 * top_left, also get click listeners that both call the target's single setOnClickListener
 * handler, which tells them apart by view id. unbind nulls exactly the fields that bind assigned,
 * so the activity holds no views once it is torn down.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity$$ViewBinder;

public class ExclusiveDoctorMockActivity$$ViewBinder<T extends ExclusiveDoctorMockActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so whatever it binds for the base top-bar activity is in place
    // before this screen's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws, naming the description string, when the id is absent from the
    // layout, so a layout missing any of these views stops binding here.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImageView'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar, "field 'mAvatarImageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.num, "field 'mNumTextView'");
    target.mNumTextView = finder.castView(view, R.id.num, "field 'mNumTextView'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'mHospitalTextView'");
    target.mHospitalTextView = finder.castView(view, R.id.hospital, "field 'mHospitalTextView'");
    view = finder.findRequiredView(source, R.id.department, "field 'mDepartmentTextView'");
    target.mDepartmentTextView = finder.castView(view, R.id.department, "field 'mDepartmentTextView'");
    view = finder.findRequiredView(source, R.id.service_details, "field 'mServiceDetailsTextView'");
    target.mServiceDetailsTextView = finder.castView(view, R.id.service_details, "field 'mServiceDetailsTextView'");
    view = finder.findRequiredView(source, R.id.call_120, "field 'mCall120TextView'");
    target.mCall120TextView = finder.castView(view, R.id.call_120, "field 'mCall120TextView'");
    view = finder.findRequiredView(source, R.id.interested_num, "field 'mInterestedNumTextView'");
    target.mInterestedNumTextView = finder.castView(view, R.id.interested_num, "field 'mInterestedNumTextView'");
    view = finder.findRequiredView(source, R.id.interested, "field 'mInterestedBtn' and method 'setOnClickListener'");
    target.mInterestedBtn = finder.castView(view, R.id.interested, "field 'mInterestedBtn'");
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, so a quick double tap does not send the interest request twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    // top_left is bound only for clicks, with no field, and reaches the same handler, which maps
    // it to back().
    view = finder.findRequiredView(source, R.id.top_left, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the view fields are cleared; the click listeners stay attached to the views themselves.
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mNumTextView = null;
    target.mHospitalTextView = null;
    target.mDepartmentTextView = null;
    target.mServiceDetailsTextView = null;
    target.mCall120TextView = null;
    target.mInterestedNumTextView = null;
    target.mInterestedBtn = null;
  }
}
