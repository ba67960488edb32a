/*
 * Connects the views in the inflated MeFragment layout to that fragment's fields and click
 * handling. bind looks up each view by its resource id, casts it where the field has a narrower
 * type, and stores it on the target. Each clickable view gets a listener that calls the target's
 * single setOnClickListener(View), which then branches on the view id. bind must run before the
 * target touches any bound field, and unbind clears those fields again.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;

/**
 * Typed on the concrete fragment so it can write the fragment's package-private fields directly.
 */
public class MeFragment$$ViewBinder<T extends com.lorriza.docchat.c.ui.index.MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each block must store or wire its view before the
    // next lookup overwrites it.
    View view;
    // A required lookup fails with an error that includes this description if the layout has no
    // view with the id, so every id listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImageView'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar, "field 'mAvatarImageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.hotlinenum, "field 'mHotLineNum'");
    target.mHotLineNum = finder.castView(view, R.id.hotlinenum, "field 'mHotLineNum'");
    view = finder.findRequiredView(source, R.id.dev_hide, "field 'mDevHideView'");
    // The field is declared as a plain View, so no cast is needed.
    target.mDevHideView = view;
    // This view is both stored in a field and given a click listener, which is why the description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.kaifa, "field 'mKfTv' and method 'setOnClickListener'");
    target.mKfTv = finder.castView(view, R.id.kaifa, "field 'mKfTv'");
    // The debouncing listener drops a repeat click that arrives before the previous click's
    // handling has finished, so a fast double tap does not open two screens or repeat an action.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every listener forwards the clicked view itself, and the fragment method uses its id
          // to pick what to do.
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ceshi, "field 'mCsTv' and method 'setOnClickListener'");
    target.mCsTv = finder.castView(view, R.id.ceshi, "field 'mCsTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pre_dev, "field 'mPreDevTv' and method 'setOnClickListener'");
    target.mPreDevTv = finder.castView(view, R.id.pre_dev, "field 'mPreDevTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.new_fans, "field 'mNewFansTv'");
    target.mNewFansTv = finder.castView(view, R.id.new_fans, "field 'mNewFansTv'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
    // Stored uncast because the fragment only toggles its visibility.
    target.mLoginLayout = view;
    view = finder.findRequiredView(source, R.id.unlogin_tv, "field 'mUnLoginTv' and method 'setOnClickListener'");
    target.mUnLoginTv = finder.castView(view, R.id.unlogin_tv, "field 'mUnLoginTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImg'");
    target.mBigVipImg = finder.castView(view, R.id.big_vip, "field 'mBigVipImg'");
    // From here on, the views are only wired for clicks and are not kept in fields.
    view = finder.findRequiredView(source, R.id.invitation, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.doc_info, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wallet, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_info, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    // Each listener below is the same forwarding wrapper, so adding a new clickable id means one
    // more lookup and listener block.
    view = finder.findRequiredView(source, R.id.card_share, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_fav, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
  }

  /**
   * Only the field references are cleared. The click listeners stay attached to the views, which
   * still hold the target through the anonymous classes.
   */
  @Override
  public void unbind(T target) {
    // Fields are nulled in no required order. Any fragment code that runs after this must check
    // for null, as setShowNewFansCount does.
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mHotLineNum = null;
    target.mDevHideView = null;
    target.mKfTv = null;
    target.mCsTv = null;
    target.mPreDevTv = null;
    target.mNewFansTv = null;
    target.mLoginLayout = null;
    target.mUnLoginTv = null;
    target.mBigVipImg = null;
  }
}
