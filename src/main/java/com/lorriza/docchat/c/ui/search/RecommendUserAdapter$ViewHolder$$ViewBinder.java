/*
 * Wires a RecommendUserAdapter row holder to the views of its row. bind looks up each view by
 * resource id in the source, casts the typed ones to the holder's field types and assigns them,
 * and unbind clears the same seven fields so the holder no longer holds the row's views. bind runs
 * when ViewHolder's constructor calls ButterKnife.bind, so every field is set before getView reads
 * it.
 */
package com.lorriza.docchat.c.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class RecommendUserAdapter$ViewHolder$$ViewBinder<T extends RecommendUserAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, instead of leaving the field null, so every
    // id used here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImage'");
    target.mBigVipImage = finder.castView(view, R.id.big_vip, "field 'mBigVipImage'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDescTv'");
    target.mDescTv = finder.castView(view, R.id.desc, "field 'mDescTv'");
    view = finder.findRequiredView(source, R.id.focus, "field 'mFocusTv'");
    target.mFocusTv = finder.castView(view, R.id.focus, "field 'mFocusTv'");
    // mTopLine and mLeftLayout are declared as plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    target.mTopLine = view;
    view = finder.findRequiredView(source, R.id.left_layout, "field 'mLeftLayout'");
    target.mLeftLayout = view;
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mBigVipImage = null;
    target.mTitleTv = null;
    target.mDescTv = null;
    target.mFocusTv = null;
    target.mTopLine = null;
    target.mLeftLayout = null;
  }
}
