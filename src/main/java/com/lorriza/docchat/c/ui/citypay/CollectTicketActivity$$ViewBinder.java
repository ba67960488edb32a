/*
 * Connects CollectTicketActivity's result-screen views. bind finds six required views in the
 * source: amount, status, name, user type, avatar and bottom layout. It stores them on the target
 * and routes the ok button to target.onClick through a debouncing listener that ignores rapid
 * repeat taps. unbind nulls the six fields after the base unbind.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class CollectTicketActivity$$ViewBinder<T extends CollectTicketActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so a layout missing one of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.money, "field 'mMoneyTv'");
    target.mMoneyTv = finder.castView(view, R.id.money, "field 'mMoneyTv'");
    view = finder.findRequiredView(source, R.id.get_suc, "field 'mGetSucTv'");
    target.mGetSucTv = finder.castView(view, R.id.get_suc, "field 'mGetSucTv'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.user_type, "field 'mUserTypeTv'");
    target.mUserTypeTv = finder.castView(view, R.id.user_type, "field 'mUserTypeTv'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
    // The bottom layout is held as a plain View, so it is assigned directly without castView.
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'mBottomLayout'");
    target.mBottomLayout = view;
    view = finder.findRequiredView(source, R.id.ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mMoneyTv = null;
    target.mGetSucTv = null;
    target.mNameTv = null;
    target.mUserTypeTv = null;
    target.mAvatarIv = null;
    target.mBottomLayout = null;
  }
}
