/*
 * Binds MessageHistoryWebViewActivity's web view, progress text, refresh button and web layout
 * fields by id after the base binder has run, and sends refresh taps to the activity's onClick.
 * unbind nulls the same four fields after the base unbind, so no view outlives the binding through
 * these references.
 */
package com.lorriza.docchat.c.ui.jsview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class MessageHistoryWebViewActivity$$ViewBinder<T extends MessageHistoryWebViewActivity> extends BaseTopActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progress_tv, "field 'mProgressTv'");
    target.mProgressTv = finder.castView(view, R.id.progress_tv, "field 'mProgressTv'");
    // The refresh view is both stored in a field and given a click handler, hence the combined
    // description. findRequiredView fails instead of returning null if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'mRefreshBtn' and method 'onClick'");
    target.mRefreshBtn = finder.castView(view, R.id.refresh_btn, "field 'mRefreshBtn'");
    // Debouncing drops taps that arrive before the previous one has been dispatched, so one burst
    // of taps triggers a single reload.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.web_layout, "field 'mWebLayout'");
    target.mWebLayout = finder.castView(view, R.id.web_layout, "field 'mWebLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Mirrors bind field for field, so every reference set there is released here.
    target.mWebView = null;
    target.mProgressTv = null;
    target.mRefreshBtn = null;
    target.mWebLayout = null;
  }
}
