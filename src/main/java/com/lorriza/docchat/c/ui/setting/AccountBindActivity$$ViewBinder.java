/*
 * Connects the account-binding screen's views to an AccountBindActivity and sends taps on its
 * three platform rows to the activity's onClick. bind first lets the base binder run, then looks
 * up each required view by id. It casts the three labels to TextView and attaches a debouncing
 * click listener to each row layout. unbind clears the four view fields after the base unbind, so
 * the activity holds none of these view references afterwards. When a view is missing,
 * findRequiredView fails with the description string passed to it.
 */
package com.lorriza.docchat.c.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class AccountBindActivity$$ViewBinder<T extends AccountBindActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class views are bound first, so this subclass only adds the views of its own layout.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.weixin_tv, "field 'mWeiXinTv'");
    target.mWeiXinTv = finder.castView(view, R.id.weixin_tv, "field 'mWeiXinTv'");
    view = finder.findRequiredView(source, R.id.qq_tv, "field 'mQQTv'");
    target.mQQTv = finder.castView(view, R.id.qq_tv, "field 'mQQTv'");
    view = finder.findRequiredView(source, R.id.weibo_tv, "field 'mWeiBoTv'");
    target.mWeiBoTv = finder.castView(view, R.id.weibo_tv, "field 'mWeiBoTv'");
    // The row layouts are looked up only to attach listeners and are kept in no field, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.weixin_layout, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a
    // double tap opens one dialog or login instead of two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qq_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weibo_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContentLayout = null;
    target.mWeiXinTv = null;
    target.mQQTv = null;
    target.mWeiBoTv = null;
  }
}
