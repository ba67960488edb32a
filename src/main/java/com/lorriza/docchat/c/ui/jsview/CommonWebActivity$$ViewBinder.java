/*
 * Attaches the views of CommonWebActivity's layout to the activity's fields and routes taps on
 * four of them to its single onClick method. The parent binder runs first, so the views from
 * BaseTopActivity are bound before these. Each view is looked up by id and, where a field has a
 * concrete widget type, cast to it. The quoted text passed with each lookup only names the field
 * or method in the error raised when a required view is missing. unbind clears only the fields
 * this class assigned.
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

public class CommonWebActivity$$ViewBinder<T extends CommonWebActivity> extends BaseTopActivity$$ViewBinder<T> {
    /**
     * The target must already have a content view that holds every id here, because
     * findRequiredView fails on any missing view.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = (BridgeWebView) finder.castView(view, R.id.web_view, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.refresh_btn, "field 'mRefreshBtn' and method 'onClick'");
        target.mRefreshBtn = (LinearLayout) finder.castView(view, R.id.refresh_btn, "field 'mRefreshBtn'");
        // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
        // handled, so a double tap on refresh does not rebuild the page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.web_layout, "field 'mWebLayout'");
        target.mWebLayout = (RelativeLayout) finder.castView(view, R.id.web_layout, "field 'mWebLayout'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
        // The bottom bar field is a plain View, so it is assigned without a cast.
        target.mBottomLayout = view;
        view = finder.findRequiredView(source, R.id.price_btn, "field 'mPriceBtn'");
        target.mPriceBtn = (TextView) finder.castView(view, R.id.price_btn, "field 'mPriceBtn'");
        view = finder.findRequiredView(source, R.id.progress_tv, "field 'mProgressTv'");
        target.mProgressTv = (TextView) finder.castView(view, R.id.progress_tv, "field 'mProgressTv'");
        // call_btn, message_btn and submit_btn get listeners but no field, so there is nothing to
        // clear for them in unbind.
        view = finder.findRequiredView(source, R.id.call_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.message_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Click listeners stay attached to the views; only the references held by the activity are
        // dropped.
        target.mWebView = null;
        target.mRefreshBtn = null;
        target.mWebLayout = null;
        target.mBottomLayout = null;
        target.mPriceBtn = null;
        target.mProgressTv = null;
    }
}
