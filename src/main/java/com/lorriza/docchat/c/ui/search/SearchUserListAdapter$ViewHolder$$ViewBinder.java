/*
 * Fills one search-result row's ViewHolder with its avatar, badge, title, description and top
 * divider, looking each up by id under the row root and casting it to the field type.
 * findRequiredView makes all five ids mandatory in the row layout. unbind nulls every field, so a
 * discarded holder no longer keeps its views.
 */
package com.lorriza.docchat.c.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class SearchUserListAdapter$ViewHolder$$ViewBinder<T extends com.lorriza.docchat.c.ui.search.SearchUserListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImage'");
    target.mBigVipImage = finder.castView(view, R.id.big_vip, "field 'mBigVipImage'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDescTv'");
    target.mDescTv = finder.castView(view, R.id.desc, "field 'mDescTv'");
    view = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mTopLine = view;
  }

  @Override public void unbind(T target) {

    target.mAvatar = null;
    target.mBigVipImage = null;
    target.mTitleTv = null;
    target.mDescTv = null;
    target.mTopLine = null;
  }
}
