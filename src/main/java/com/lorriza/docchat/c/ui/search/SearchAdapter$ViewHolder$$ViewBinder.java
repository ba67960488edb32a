/*
 * Wires SearchAdapter's row holder to the views of its row. bind finds each required view by id in
 * the source, casts avatar, name, message, user_layout and big_vip to their field types, and keeps
 * bottom_line and bottom_padding_line as plain Views. unbind nulls the same seven fields. bind
 * runs when ViewHolder's constructor calls ButterKnife.bind, and a missing id makes binding fail,
 * naming the field.
 */
package com.lorriza.docchat.c.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class SearchAdapter$ViewHolder$$ViewBinder<T extends SearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomView'");
    target.mBottomView = view;
    view = finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout'");
    // user_layout is cast to LinearLayout, so the layout must declare it as one or the cast fails.
    target.mUserLayout = finder.castView(view, R.id.user_layout, "field 'mUserLayout'");
    view = finder.findRequiredView(source, R.id.bottom_padding_line, "field 'mBottomLineView'");
    target.mBottomLineView = view;
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImg'");
    target.mBigVipImg = finder.castView(view, R.id.big_vip, "field 'mBigVipImg'");
  }

  /**
   * Clears every field set in bind, in the same order, so the holder keeps no reference to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.message = null;
    target.mBottomView = null;
    target.mUserLayout = null;
    target.mBottomLineView = null;
    target.mBigVipImg = null;
  }
}
