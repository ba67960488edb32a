/*
 * Connects ChatActivity's view fields and click handling to its inflated layout. bind looks up
 * each required view by resource id through the Finder, casts it to the field's type and stores it
 * on the target. Clicks from five of those views all go to the target's single onClick, which
 * tells them apart by id. The parent binder runs first in both bind and unbind, so base-class
 * views are set up before this class's and released before this class's are cleared.
 */
package com.lorriza.docchat.c.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  /**
   * The quoted text passed with each lookup names the field or method that needed the id, and it
   * is used to describe the failure when a required view is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.chat_swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.chat_swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.et_send_message, "field 'mEditTextContent'");
    target.mEditTextContent = finder.castView(view, R.id.et_send_message, "field 'mEditTextContent'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mSendBtn' and method 'onClick'");
    target.mSendBtn = finder.castView(view, R.id.btn_send, "field 'mSendBtn'");
    // A debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap on send is handled once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_expand, "field 'mAddBtn' and method 'onClick'");
    target.mAddBtn = finder.castView(view, R.id.btn_expand, "field 'mAddBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_extension, "field 'mChatExtensionView'");
    target.mChatExtensionView = finder.castView(view, R.id.chat_extension, "field 'mChatExtensionView'");
    view = finder.findRequiredView(source, R.id.emoj_icon, "field 'mEmojIcon' and method 'onClick'");
    target.mEmojIcon = finder.castView(view, R.id.emoj_icon, "field 'mEmojIcon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pager_view, "field 'pagerView'");
    target.pagerView = finder.castView(view, R.id.pager_view, "field 'pagerView'");
    view = finder.findRequiredView(source, R.id.chat_emojicon, "field 'mChatEmojiconView'");
    // This view is kept as a plain View, so unlike the others it is not cast.
    target.mChatEmojiconView = view;
    // The album and camera entries are looked up only to attach click handlers; no field keeps
    // them.
    view = finder.findRequiredView(source, R.id.album_chat, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.camera_chat, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the same nine fields that bind set, so the activity stops holding references to its
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mEditTextContent = null;
    target.mSendBtn = null;
    target.mAddBtn = null;
    target.mChatExtensionView = null;
    target.mEmojIcon = null;
    target.pagerView = null;
    target.mChatEmojiconView = null;
  }
}
