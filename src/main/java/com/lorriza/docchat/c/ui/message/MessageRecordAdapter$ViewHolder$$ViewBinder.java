/*
 * Binds the ten views of one message-record row to the ViewHolder fields by resource ID, and
 * clears them again on unbind. Each view is required: findRequiredView fails if the row layout
 * lacks the ID. castView converts the found view to the field's type and fails if the types do not
 * match. The quoted strings name the field in those failure messages. ButterKnife.bind in the
 * ViewHolder constructor reaches this class.
 */
package com.lorriza.docchat.c.ui.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MessageRecordAdapter$ViewHolder$$ViewBinder<T extends MessageRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_avatar, "field 'mMsgAvatarImg'");
    target.mMsgAvatarImg = finder.castView(view, R.id.msg_avatar, "field 'mMsgAvatarImg'");
    view = finder.findRequiredView(source, R.id.msg_name, "field 'mMsgNameTv'");
    target.mMsgNameTv = finder.castView(view, R.id.msg_name, "field 'mMsgNameTv'");
    view = finder.findRequiredView(source, R.id.msg_comment, "field 'mMsgCommentTv'");
    target.mMsgCommentTv = finder.castView(view, R.id.msg_comment, "field 'mMsgCommentTv'");
    view = finder.findRequiredView(source, R.id.msg_zan, "field 'mMsgZanIv'");
    target.mMsgZanIv = finder.castView(view, R.id.msg_zan, "field 'mMsgZanIv'");
    view = finder.findRequiredView(source, R.id.msg_time, "field 'mMsgTimeTv'");
    target.mMsgTimeTv = finder.castView(view, R.id.msg_time, "field 'mMsgTimeTv'");
    view = finder.findRequiredView(source, R.id.msg_image, "field 'mMsgImage'");
    target.mMsgImage = finder.castView(view, R.id.msg_image, "field 'mMsgImage'");
    view = finder.findRequiredView(source, R.id.msg_tv, "field 'mMsgTv'");
    target.mMsgTv = finder.castView(view, R.id.msg_tv, "field 'mMsgTv'");
    view = finder.findRequiredView(source, R.id.video_img, "field 'mVideoImg'");
    target.mVideoImg = finder.castView(view, R.id.video_img, "field 'mVideoImg'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.mVideoLayout = finder.castView(view, R.id.video_layout, "field 'mVideoLayout'");
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImg'");
    target.mBigVipImg = finder.castView(view, R.id.big_vip, "field 'mBigVipImg'");
  }

  /**
   * Nulls every field set in bind so the holder no longer refers to the row's views. No listeners
   * were attached, so nothing else needs undoing.
   */
  @Override public void unbind(T target) {
    target.mMsgAvatarImg = null;
    target.mMsgNameTv = null;
    target.mMsgCommentTv = null;
    target.mMsgZanIv = null;
    target.mMsgTimeTv = null;
    target.mMsgImage = null;
    target.mMsgTv = null;
    target.mVideoImg = null;
    target.mVideoLayout = null;
    target.mBigVipImg = null;
  }
}
