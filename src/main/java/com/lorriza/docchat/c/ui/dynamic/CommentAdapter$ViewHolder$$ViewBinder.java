/*
 * Binds each view of a comment row into the matching field of the row holder, and clears those
 * fields again. bind looks up ten ids in the source with findRequiredView, which fails when an id
 * is absent from the layout. The four fields with a specific widget type go through castView,
 * while the remaining six are plain View fields assigned directly. unbind nulls the same ten
 * fields.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the ImageView or TextView type that the holder field
    // declares.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.content, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.time, "field 'mTimeTv'");
    // These fields are declared as plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.root, "field 'rootv'");
    target.rootv = view;
    view = finder.findRequiredView(source, R.id.body, "field 'mBodyView'");
    target.mBodyView = view;
    view = finder.findRequiredView(source, R.id.zan_comment_null, "field 'mHintView'");
    target.mHintView = view;
    view = finder.findRequiredView(source, R.id.head_gray_view, "field 'mHeadGrayView'");
    target.mHeadGrayView = view;
    view = finder.findRequiredView(source, R.id.vip, "field 'mVipIv'");
    target.mVipIv = view;
  }

  /**
   * Releases every view reference that bind set, so the holder no longer points into the row
   * layout.
   */
  @Override public void unbind(T target) {
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mContentTv = null;
    target.mTimeTv = null;
    target.line = null;
    target.rootv = null;
    target.mBodyView = null;
    target.mHintView = null;
    target.mHeadGrayView = null;
    target.mVipIv = null;
  }
}
