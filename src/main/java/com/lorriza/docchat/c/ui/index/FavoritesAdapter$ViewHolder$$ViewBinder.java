/*
 * Binds FavoritesAdapter row holders to their row views by id and clears them on unbind. Six
 * required views are looked up: the title line is stored as a plain view and the rest are cast to
 * the holder's widget types. A missing id makes findRequiredView throw with the quoted field
 * description.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorriza.docchat.c.R;

public class FavoritesAdapter$ViewHolder$$ViewBinder<T extends FavoritesAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catalog, "field 'catalog'");
    target.catalog = finder.castView(view, R.id.catalog, "field 'catalog'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.fav_title_line, "field 'mTitleLine'");
    target.mTitleLine = view;
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImg'");
    target.mBigVipImg = finder.castView(view, R.id.big_vip, "field 'mBigVipImg'");
  }

  /**
   * Nulls the same six fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.catalog = null;
    target.avatar = null;
    target.name = null;
    target.message = null;
    target.mTitleLine = null;
    target.mBigVipImg = null;
  }
}
