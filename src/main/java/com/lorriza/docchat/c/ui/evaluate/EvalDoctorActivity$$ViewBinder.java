/*
 * Wires the evaluation screen's layout to its activity: bind looks up each view by id, casts it
 * into the matching field, and attaches click and text-change callbacks that forward to the
 * activity, while unbind clears those fields again. The base class binder runs first in both
 * methods, so the inherited screen's views are handled before these. Binding must happen after the
 * layout is set and before the activity reads its fields.
 */
package com.lorriza.docchat.c.ui.evaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class EvalDoctorActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.evaluate.EvalDoctorActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails at bind time
   * with the quoted field name in the message, rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.nameAndNum, "field 'mNameNumTv'");
    target.mNameNumTv = finder.castView(view, R.id.nameAndNum, "field 'mNameNumTv'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'mCreateTimeTv'");
    target.mCreateTimeTv = finder.castView(view, R.id.create_time, "field 'mCreateTimeTv'");
    view = finder.findRequiredView(source, R.id.call_img, "field 'mCallImgIv'");
    target.mCallImgIv = finder.castView(view, R.id.call_img, "field 'mCallImgIv'");
    view = finder.findRequiredView(source, R.id.talk_time, "field 'mTalkTimeTv'");
    target.mTalkTimeTv = finder.castView(view, R.id.talk_time, "field 'mTalkTimeTv'");
    view = finder.findRequiredView(source, R.id.more_detail, "field 'mMoreDetailTv' and method 'onClick'");
    target.mMoreDetailTv = finder.castView(view, R.id.more_detail, "field 'mMoreDetailTv'");
    // The more-detail and submit views share the activity's onClick, which tells them apart by
    // view id; the debouncing listener drops rapid repeat taps, so a double tap on submit doesn't
    // start two posts.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.flow_layout, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.et_num, "field 'mComeInNumTv'");
    target.mComeInNumTv = finder.castView(view, R.id.et_num, "field 'mComeInNumTv'");
    view = finder.findRequiredView(source, R.id.reply_et, "field 'mReplyEt' and method 'setNumberChangeListener'");
    target.mReplyEt = finder.castView(view, R.id.reply_et, "field 'mReplyEt'");
    ((android.widget.TextView) view).addTextChangedListener(new android.text.TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.setNumberChangeListener(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(android.text.Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = finder.castView(view, R.id.submit, "field 'mSubmitTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_eval_doctor, "field 'activityEvalDoctor'");
    target.activityEvalDoctor = finder.castView(view, R.id.activity_eval_doctor, "field 'activityEvalDoctor'");
  }

  /**
   * Nulling the fields after the base unbind drops the activity's references to the view tree, so
   * later code touching them sees null instead of a detached view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mAvatarIv = null;
    target.mNameNumTv = null;
    target.mCreateTimeTv = null;
    target.mCallImgIv = null;
    target.mTalkTimeTv = null;
    target.mMoreDetailTv = null;
    target.mRatingBar = null;
    target.mFlowLayout = null;
    target.mComeInNumTv = null;
    target.mReplyEt = null;
    target.mSubmitTv = null;
    target.activityEvalDoctor = null;
  }
}
