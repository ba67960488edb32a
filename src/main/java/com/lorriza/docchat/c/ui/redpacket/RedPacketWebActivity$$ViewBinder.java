/*
 * Binds the bridge web screen's web view, progress text, refresh button and web container to the
 * activity's fields. The base top-bar binder runs first, and `unbind` nulls the four fields again.
 * A missing id in the layout makes `findRequiredView` throw.
 */
package com.lorriza.docchat.c.ui.redpacket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class RedPacketWebActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.redpacket.RedPacketWebActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The inherited top-bar views must be bound before the subclass fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progress_tv, "field 'mProgressTv'");
    target.mProgressTv = finder.castView(view, R.id.progress_tv, "field 'mProgressTv'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'mRefreshBtn'");
    target.mRefreshBtn = finder.castView(view, R.id.refresh_btn, "field 'mRefreshBtn'");
    view = finder.findRequiredView(source, R.id.web_layout, "field 'mWebLayout'");
    // `mWebLayout` is the parent that `finishWebActivity` removes the web view from, so this
    // binding must succeed before closing works.
    target.mWebLayout = finder.castView(view, R.id.web_layout, "field 'mWebLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping these references lets the destroyed web view and its container be released with the
    // activity.
    target.mWebView = null;
    target.mProgressTv = null;
    target.mRefreshBtn = null;
    target.mWebLayout = null;
  }
}
