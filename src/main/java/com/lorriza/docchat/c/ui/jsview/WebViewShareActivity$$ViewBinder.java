/*
 * Binds WebViewShareActivity's views and event callbacks to its layout and releases them again.
 * bind first lets the parent binder handle the shared top-bar views. Then, for each id, it looks
 * up the required view, casts it to the field's type and assigns it to the target. Clickable views
 * route to the single target.onClick, and the comment box's text changes route to
 * setNumberChangeListener. unbind clears the same fields so the activity stops holding its views.
 */
package com.lorriza.docchat.c.ui.jsview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class WebViewShareActivity$$ViewBinder<T extends WebViewShareActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent call must come first so the base top-bar views are bound before this class adds
    // its own.
    super.bind(finder, target, source);

    View view;
    // ButterKnife's findRequiredView throws when the id is missing, so a layout without any of
    // these ids fails here rather than later with a null field.
    view = finder.findRequiredView(source, R.id.web, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.top_left, "field 'mTopLeft'");
    target.mTopLeft = finder.castView(view, R.id.top_left, "field 'mTopLeft'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.rl_bottom, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'mCollectView' and method 'onClick'");
    target.mCollectView = finder.castView(view, R.id.iv_collect, "field 'mCollectView'");
    // Every click listener goes through ButterKnife's DebouncingOnClickListener, which drops rapid
    // repeat clicks, and all of them share one onClick that switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'mCommentNumView'");
    target.mCommentNumView = finder.castView(view, R.id.tv_comment_num, "field 'mCommentNumView'");
    view = finder.findRequiredView(source, R.id.rl_input_comment, "field 'mInputCommentLayout'");
    target.mInputCommentLayout = finder.castView(view, R.id.rl_input_comment, "field 'mInputCommentLayout'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'mCommentEditText' and method 'setNumberChangeListener'");
    target.mCommentEditText = finder.castView(view, R.id.et_comment, "field 'mCommentEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNumberChangeListener(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_comment, "field 'mPublishTextView' and method 'onClick'");
    target.mPublishTextView = finder.castView(view, R.id.tv_publish_comment, "field 'mPublishTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'mRefreshBtn' and method 'onClick'");
    target.mRefreshBtn = finder.castView(view, R.id.refresh_btn, "field 'mRefreshBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'mParentLayout'");
    target.mParentLayout = finder.castView(view, R.id.rl_parent, "field 'mParentLayout'");
    // These three views receive only a click listener and no field, so the activity cannot reach
    // them directly.
    view = finder.findRequiredView(source, R.id.iv_transmit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_comment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_comment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only fields assigned in bind are cleared here; the listeners stay attached to the views.
    target.mWebView = null;
    target.mTopLeft = null;
    target.mBottomLayout = null;
    target.mCollectView = null;
    target.mCommentNumView = null;
    target.mInputCommentLayout = null;
    target.mCommentEditText = null;
    target.mPublishTextView = null;
    target.mRefreshBtn = null;
    target.mParentLayout = null;
  }
}
