/*
 * Wires DoctorInfoActivity's views after the base top-bar views have been bound. It stores dozens
 * of layout views in the activity's fields, with either business or common user parts, coupon,
 * like, comment and address areas. It sends every click it wires to one handler,
 * target.setOnClickListener, with the clicked view. The remark text also gets a long-press
 * handler. unbind clears the base fields first and then every field set here, so the activity
 * stops holding references to this layout's views.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class DoctorInfoActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.doctor.DoctorInfoActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder goes first, so the shared top-bar fields are already set before the subclass
    // fields. A missing id in either part stops binding with an exception.
    super.bind(finder, target, source);

    View view;
    // Fields declared as plain View, such as mLine, take the found view directly with no cast. The
    // others go through castView, which fails with the field's name if the layout element has a
    // different type.
    view = finder.findRequiredView(source, R.id.line_bt, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.contr_layout, "field 'mControlLayout'");
    target.mControlLayout = finder.castView(view, R.id.contr_layout, "field 'mControlLayout'");
    view = finder.findRequiredView(source, R.id.type_bus_user, "field 'mTypeBusinessView'");
    target.mTypeBusinessView = view;
    view = finder.findRequiredView(source, R.id.bus_avatar, "field 'mBusAvatarIv'");
    target.mBusAvatarIv = finder.castView(view, R.id.bus_avatar, "field 'mBusAvatarIv'");
    view = finder.findRequiredView(source, R.id.type_common_user, "field 'mTypeCommonView'");
    target.mTypeCommonView = view;
    // The avatar is needed twice, as a field and as a click target. The same looked-up view serves
    // both, and the description string names both uses for the error message.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImageView' and method 'setOnClickListener'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar, "field 'mAvatarImageView'");
    // Every click listener in this binder calls the same target.setOnClickListener(View) and
    // passes the tapped view. The activity must therefore tell the sources apart, for example by
    // view id, and each wrapper drops rapid repeat taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.single_iv, "field 'mSingleIv' and method 'setOnClickListener'");
    target.mSingleIv = finder.castView(view, R.id.single_iv, "field 'mSingleIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'mHospitalTextView'");
    target.mHospitalTextView = finder.castView(view, R.id.hospital, "field 'mHospitalTextView'");
    view = finder.findRequiredView(source, R.id.department, "field 'mDepartmentTextView'");
    target.mDepartmentTextView = finder.castView(view, R.id.department, "field 'mDepartmentTextView'");
    // The remark text carries three bindings: a field, a click and a long press. That is why one
    // lookup serves all three.
    view = finder.findRequiredView(source, R.id.normal_remark_tv, "field 'mNormalRemarkTv', method 'setOnClickListener', and method 'CopyMark'");
    target.mNormalRemarkTv = finder.castView(view, R.id.normal_remark_tv, "field 'mNormalRemarkTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    // The long press is not debounced. Its return value is CopyMark's boolean, and returning true
    // marks the press as consumed, so Android does not also deliver a click when the finger lifts.
    // Returning false lets that click reach setOnClickListener too.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          View p0
        ) {
          return target.CopyMark();
        }
      });
    // The image grid is only stored and gets no click wiring here, so any taps on its items must
    // be handled by the activity itself.
    view = finder.findRequiredView(source, R.id.img_gridview, "field 'mImgGridView'");
    target.mImgGridView = finder.castView(view, R.id.img_gridview, "field 'mImgGridView'");
    view = finder.findRequiredView(source, R.id.zan_tv, "field 'mZanTv' and method 'setOnClickListener'");
    target.mZanTv = finder.castView(view, R.id.zan_tv, "field 'mZanTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zan_img, "field 'mZanImage'");
    target.mZanImage = finder.castView(view, R.id.zan_img, "field 'mZanImage'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSendTv' and method 'setOnClickListener'");
    target.mSendTv = finder.castView(view, R.id.send, "field 'mSendTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.first_by, "field 'mFirstTv' and method 'setOnClickListener'");
    target.mFirstTv = finder.castView(view, R.id.first_by, "field 'mFirstTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    // The content body and bottom layout are kept as plain Views, which is enough for toggling
    // visibility or layout without type-specific calls.
    view = finder.findRequiredView(source, R.id.content_body, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = view;
    view = finder.findRequiredView(source, R.id.bus_name, "field 'mBusNameTv'");
    target.mBusNameTv = finder.castView(view, R.id.bus_name, "field 'mBusNameTv'");
    view = finder.findRequiredView(source, R.id.bus_type, "field 'mBusTypeTv'");
    target.mBusTypeTv = finder.castView(view, R.id.bus_type, "field 'mBusTypeTv'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddressTv'");
    target.mAddressTv = finder.castView(view, R.id.address, "field 'mAddressTv'");
    // The coupon item, its price, remaining count, status and empty-state text are all looked up
    // from the same layout. So the coupon section must be present even when no coupon is shown.
    view = finder.findRequiredView(source, R.id.item_coupon, "field 'mCouponView'");
    target.mCouponView = view;
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.price, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.overplus, "field 'mOverPlusTv'");
    target.mOverPlusTv = finder.castView(view, R.id.overplus, "field 'mOverPlusTv'");
    view = finder.findRequiredView(source, R.id.view_jc, "field 'mViewJcIv'");
    target.mViewJcIv = finder.castView(view, R.id.view_jc, "field 'mViewJcIv'");
    view = finder.findRequiredView(source, R.id.has_out, "field 'mHasOutSizeTv'");
    target.mHasOutSizeTv = finder.castView(view, R.id.has_out, "field 'mHasOutSizeTv'");
    // The coupon status text is both stored and clickable. A tap reaches the shared handler with
    // this view as the argument.
    view = finder.findRequiredView(source, R.id.coupon_status, "field 'mCouponStatusTv' and method 'setOnClickListener'");
    target.mCouponStatusTv = finder.castView(view, R.id.coupon_status, "field 'mCouponStatusTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.remark_label, "field 'mRemarkLabelTv'");
    target.mRemarkLabelTv = finder.castView(view, R.id.remark_label, "field 'mRemarkLabelTv'");
    view = finder.findRequiredView(source, R.id.call_tv, "field 'mCalltv'");
    target.mCalltv = finder.castView(view, R.id.call_tv, "field 'mCalltv'");
    // locationtv follows the same pattern: it is kept as a field and its taps go through the
    // shared handler.
    view = finder.findRequiredView(source, R.id.location, "field 'locationtv' and method 'setOnClickListener'");
    target.locationtv = finder.castView(view, R.id.location, "field 'locationtv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.coupon_layput, "field 'mCouponLayout'");
    target.mCouponLayout = view;
    view = finder.findRequiredView(source, R.id.no_coupon_tv, "field 'mNoCouponTv'");
    target.mNoCouponTv = finder.castView(view, R.id.no_coupon_tv, "field 'mNoCouponTv'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mCommentTv'");
    target.mCommentTv = finder.castView(view, R.id.comment, "field 'mCommentTv'");
    // From here on the views are only click targets and are never stored. The activity cannot
    // reach them through fields, and unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.more, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    // The moment, like, comment and send layouts each forward to the shared handler. The like and
    // send layouts therefore deliver their own view, not mZanTv or mSendTv.
    view = finder.findRequiredView(source, R.id.moment_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zan_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.comment_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.send_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    // The call button and call_tv are separate views: only call_tv is stored, and only call_btn
    // gets this click wiring.
    view = finder.findRequiredView(source, R.id.call_btn, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    // The info, address and message areas close the list. Each passes its own container view to
    // the shared handler.
    view = finder.findRequiredView(source, R.id.info_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.address_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.msg_btn, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
  }

  /**
   * Tears down in the same order as bind, base first, then this class's fields.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Each field assigned in bind is reset here. A new field added to bind needs a matching line,
    // or the activity keeps a reference to the old view.
    target.mLine = null;
    target.mControlLayout = null;
    target.mTypeBusinessView = null;
    target.mBusAvatarIv = null;
    target.mTypeCommonView = null;
    target.mAvatarImageView = null;
    target.mSingleIv = null;
    target.mNameTextView = null;
    target.mHospitalTextView = null;
    target.mDepartmentTextView = null;
    target.mNormalRemarkTv = null;
    target.mImgGridView = null;
    target.mZanTv = null;
    target.mZanImage = null;
    target.mSendTv = null;
    target.mFirstTv = null;
    target.mContentView = null;
    target.mBottomLayout = null;
    target.mBusNameTv = null;
    target.mBusTypeTv = null;
    target.mAddressTv = null;
    target.mCouponView = null;
    target.mPriceTv = null;
    target.mOverPlusTv = null;
    target.mViewJcIv = null;
    target.mHasOutSizeTv = null;
    target.mCouponStatusTv = null;
    target.mRemarkLabelTv = null;
    target.mCalltv = null;
    target.locationtv = null;
    target.mCouponLayout = null;
    target.mNoCouponTv = null;
    target.mCommentTv = null;
  }
}
