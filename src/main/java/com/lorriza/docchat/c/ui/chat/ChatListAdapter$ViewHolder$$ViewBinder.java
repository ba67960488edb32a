/*
 * Binds the eight view fields of a chat list row holder to views found by id through ButterKnife's
 * Finder, and clears them on unbind. Each field is looked up as a required view and then cast to
 * its declared type, so a row layout missing one of these ids fails during bind instead of leaving
 * a null field.
 */
package com.lorriza.docchat.c.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class ChatListAdapter$ViewHolder$$ViewBinder<T extends com.lorriza.docchat.c.ui.chat.ChatListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each lookup names the target field, so a missing or wrongly typed view
   * reports which field it was meant for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_layout, "field 'mItemLayout'");
    target.mItemLayout = finder.castView(view, R.id.list_item_layout, "field 'mItemLayout'");
    view = finder.findRequiredView(source, R.id.unread_msg_number, "field 'mUnReadNumberTv'");
    target.mUnReadNumberTv = finder.castView(view, R.id.unread_msg_number, "field 'mUnReadNumberTv'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.msg_state, "field 'mMsgState'");
    target.mMsgState = finder.castView(view, R.id.msg_state, "field 'mMsgState'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessageTv'");
    target.mMessageTv = finder.castView(view, R.id.message, "field 'mMessageTv'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeText'");
    target.mTimeText = finder.castView(view, R.id.time, "field 'mTimeText'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImg'");
    target.mBigVipImg = finder.castView(view, R.id.big_vip, "field 'mBigVipImg'");
  }

  /**
   * Drops every reference set in bind, so the holder keeps no views once unbound.
   */
  @Override public void unbind(T target) {
    target.mItemLayout = null;
    target.mUnReadNumberTv = null;
    target.mNameTv = null;
    target.mMsgState = null;
    target.mMessageTv = null;
    target.mTimeText = null;
    target.mAvatar = null;
    target.mBigVipImg = null;
  }
}
