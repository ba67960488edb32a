/*
 * Connects each CustomerAdapter row holder to the views in its row layout and later releases them.
 * bind looks up seven required views by id from the row and casts most of them to the holder's
 * declared widget types. The bottom line and the content layout are stored as plain views. unbind
 * sets the same seven fields back to null.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorriza.docchat.c.R;

public class CustomerAdapter$ViewHolder$$ViewBinder<T extends CustomerAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is missing from the row
    // layout, so every id bound here must exist in that layout.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.note, "field 'note'");
    target.note = finder.castView(view, R.id.note, "field 'note'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    target.mBottomLine = view;
    view = finder.findRequiredView(source, R.id.new_fans, "field 'mNewFansTv'");
    target.mNewFansTv = finder.castView(view, R.id.new_fans, "field 'mNewFansTv'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImg'");
    target.mBigVipImg = finder.castView(view, R.id.big_vip, "field 'mBigVipImg'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.note = null;
    target.mAvatarIv = null;
    target.mBottomLine = null;
    target.mNewFansTv = null;
    target.mContentLayout = null;
    target.mBigVipImg = null;
  }
}
