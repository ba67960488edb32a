/*
 * Binds four views from AutoWebActivity's layout to its fields after the base class binds its own,
 * and clears them again on unbind. Each view is looked up by id as required and then cast to the
 * field's declared type. The quoted text names the field in the error raised when a view is absent
 * or has the wrong type.
 */
package com.lorriza.docchat.c.ui.jsview;

import android.view.View;

import com.lorriza.docchat.c.R;

// Generated code from Butter Knife. Do not modify!
public class AutoWebActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.jsview.AutoWebActivity>
        extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target,
            Object source) {
        // The parent binds first, so its views are set before this class's fields are filled, and
        // unbind mirrors that order.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.progress_tv, "field 'mProgressTv'");
        target.mProgressTv = finder.castView(view, R.id.progress_tv, "field 'mProgressTv'");
        view = finder.findRequiredView(source, R.id.refresh_btn, "field 'mRefreshBtn'");
        target.mRefreshBtn =
                finder.castView(view, R.id.refresh_btn, "field 'mRefreshBtn'");
        view = finder.findRequiredView(source, R.id.web_layout, "field 'mWebLayout'");
        target.mWebLayout =
                finder.castView(view, R.id.web_layout, "field 'mWebLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mWebView = null;
        target.mProgressTv = null;
        target.mRefreshBtn = null;
        target.mWebLayout = null;
    }
}
