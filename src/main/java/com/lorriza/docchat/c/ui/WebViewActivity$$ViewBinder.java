/*
 * Extends the base binder so the parent's views are bound first, then finds the page's web view by
 * id; unbind clears the parent's fields before its own.
 */
package com.lorriza.docchat.c.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Throws if the layout lacks webview_content, so activity_webview must keep that id.
    view = finder.findRequiredView(source, R.id.webview_content, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_content, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWebView = null;
  }
}
