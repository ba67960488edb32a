/*
 * Binds CustomerInfoActivity's views and click handlers on top of the base top-bar bindings. The
 * super call binds the base fields first, and unbind clears them first as well. Four fields are
 * looked up as required views. The customer button and the info layout both route clicks to the
 * activity's onClick through a DebouncingOnClickListener, and the info layout itself is not kept
 * as a field.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class CustomerInfoActivity$$ViewBinder<T extends CustomerInfoActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.content_less, "field 'mContentV'");
    target.mContentV = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImg'");
    target.mAvatarImg = finder.castView(view, R.id.avatar, "field 'mAvatarImg'");
    view = finder.findRequiredView(source, R.id.real_name, "field 'mRealName'");
    target.mRealName = finder.castView(view, R.id.real_name, "field 'mRealName'");
    view = finder.findRequiredView(source, R.id.customer_btn, "field 'mCustomerBtn' and method 'onClick'");
    target.mCustomerBtn = finder.castView(view, R.id.customer_btn, "field 'mCustomerBtn'");
    // p0 is the clicked view, so the activity's onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.info_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mContentV = null;
    target.mAvatarImg = null;
    target.mRealName = null;
    target.mCustomerBtn = null;
  }
}
