/*
 * Binds the five row views of a FansCommentAdapter ViewHolder by resource id, failing if any is
 * absent, and nulls them on unbind. No superclass binder is involved, so only these fields are
 * touched.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class FansCommentAdapter$ViewHolder$$ViewBinder<T extends FansCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fans_name, "field 'mFansNameTv'");
    target.mFansNameTv = finder.castView(view, R.id.fans_name, "field 'mFansNameTv'");
    view = (View) finder.findRequiredView(source, R.id.create_time, "field 'mCreateTimeTv'");
    target.mCreateTimeTv = finder.castView(view, R.id.create_time, "field 'mCreateTimeTv'");
    view = (View) finder.findRequiredView(source, R.id.zan_icon, "field 'mZanIconBar'");
    target.mZanIconBar = finder.castView(view, R.id.zan_icon, "field 'mZanIconBar'");
    view = (View) finder.findRequiredView(source, R.id.detail_msg, "field 'mDetailMsgTv'");
    target.mDetailMsgTv = finder.castView(view, R.id.detail_msg, "field 'mDetailMsgTv'");
    view = (View) finder.findRequiredView(source, R.id.tags_flow, "field 'mTagsLayout'");
    target.mTagsLayout = finder.castView(view, R.id.tags_flow, "field 'mTagsLayout'");
  }

  /**
   * Implementing ViewBinder directly, unbind has no parent binder to call and only clears the
   * holder's fields.
   */
  @Override public void unbind(T target) {
    target.mFansNameTv = null;
    target.mCreateTimeTv = null;
    target.mZanIconBar = null;
    target.mDetailMsgTv = null;
    target.mTagsLayout = null;
  }
}
