/*
 * Binds the views of a UserInfoActivity layout into the activity's fields and routes clicks on six
 * views to its single onClick method. bind first lets the base binder handle BaseTopActivity's
 * views. It then looks up each id in source through the finder, casts the view where the field
 * type needs it, and stores it on the target. Each click listener is a DebouncingOnClickListener
 * that forwards to target.onClick. unbind runs the base unbind and then clears the same eleven
 * fields, so the activity stops holding those views.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class UserInfoActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.doctormessage.UserInfoActivity> extends BaseTopActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first and handles the fields declared in BaseTopActivity; this class
    // only covers the fields and clicks of UserInfoActivity itself.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field in that error. mIsDocChatLayout is a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.is_docchat, "field 'mIsDocChatLayout'");
    target.mIsDocChatLayout = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.person_name, "field 'mPersonNameTv'");
    target.mPersonNameTv = finder.castView(view, R.id.person_name, "field 'mPersonNameTv'");
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNumTv'");
    target.mPhoneNumTv = finder.castView(view, R.id.phone_num, "field 'mPhoneNumTv'");
    view = finder.findRequiredView(source, R.id.gender, "field 'mGenderTv'");
    target.mGenderTv = finder.castView(view, R.id.gender, "field 'mGenderTv'");
    view = finder.findRequiredView(source, R.id.single_msg, "field 'mSingleMsgTv'");
    target.mSingleMsgTv = finder.castView(view, R.id.single_msg, "field 'mSingleMsgTv'");
    view = finder.findRequiredView(source, R.id.invitecode, "field 'mChannelCodeTv'");
    target.mChannelCodeTv = finder.castView(view, R.id.invitecode, "field 'mChannelCodeTv'");
    view = finder.findRequiredView(source, R.id.hot_line, "field 'mHotLineTv'");
    target.mHotLineTv = finder.castView(view, R.id.hot_line, "field 'mHotLineTv'");
    view = finder.findRequiredView(source, R.id.career_msg, "field 'mCareerMsgTv'");
    target.mCareerMsgTv = finder.castView(view, R.id.career_msg, "field 'mCareerMsgTv'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'mIv1'");
    target.mIv1 = finder.castView(view, R.id.iv1, "field 'mIv1'");
    // invitecode_layout is both a field and a click target, so this one lookup feeds both the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.invitecode_layout, "field 'mInviteLayout' and method 'onClick'");
    target.mInviteLayout = finder.castView(view, R.id.invitecode_layout, "field 'mInviteLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // All six listeners call the same onClick, which tells the views apart by v.getId().
          target.onClick(p0);
        }
      });
    // The views from here on are click targets only, with no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.change_avatar, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.career_msg_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.person_detail, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_gender, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_name, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only fields are nulled here; the listeners stay on the views and still reference target.
    target.mIsDocChatLayout = null;
    target.mAvatarIv = null;
    target.mPersonNameTv = null;
    target.mPhoneNumTv = null;
    target.mGenderTv = null;
    target.mSingleMsgTv = null;
    target.mChannelCodeTv = null;
    target.mHotLineTv = null;
    target.mCareerMsgTv = null;
    target.mIv1 = null;
    target.mInviteLayout = null;
  }
}
