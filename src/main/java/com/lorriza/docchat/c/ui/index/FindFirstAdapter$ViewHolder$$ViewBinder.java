/*
 * Fills the five view fields of a FindFirstAdapter.ViewHolder from a row view. findRequiredView
 * fails at once if an id is missing from the row layout, and unbind sets every field back to null.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class FindFirstAdapter$ViewHolder$$ViewBinder<T extends com.lorriza.docchat.c.ui.index.FindFirstAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImg'");
    target.mBigVipImg = finder.castView(view, R.id.big_vip, "field 'mBigVipImg'");
    view = finder.findRequiredView(source, R.id.image_layout, "field 'mImageLayout'");
    // No castView is needed here because mImageLayout and mMoreLayout are declared as plain View.
    target.mImageLayout = view;
    view = finder.findRequiredView(source, R.id.more_layout, "field 'mMoreLayout'");
    target.mMoreLayout = view;
  }

  @Override
  public void unbind(T target) {
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mBigVipImg = null;
    target.mImageLayout = null;
    target.mMoreLayout = null;
  }
}
