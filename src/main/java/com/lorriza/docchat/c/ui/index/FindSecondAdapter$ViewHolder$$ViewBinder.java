/*
 * Binds the seven views of a FindSecondAdapter row holder from the inflated row and clears them
 * again. bind looks up each id with findRequiredView, assigns it to the matching holder field and
 * casts only the title to TextView. unbind nulls exactly the same seven fields.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class FindSecondAdapter$ViewHolder$$ViewBinder<T extends FindSecondAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails on a missing id, and the string names the field in that failure;
    // castView does the same for a wrong view type.
    view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = (View) finder.findRequiredView(source, R.id.left_bottom, "field 'left_bottom'");
    target.left_bottom = view;
    view = (View) finder.findRequiredView(source, R.id.right_bottom, "field 'right_bottom'");
    target.right_bottom = view;
    view = (View) finder.findRequiredView(source, R.id.right_full, "field 'right_full'");
    target.right_full = view;
    view = (View) finder.findRequiredView(source, R.id.right_some_top, "field 'right_some_top'");
    target.right_some_top = view;
    view = (View) finder.findRequiredView(source, R.id.right_some_bottom, "field 'right_some_bottom'");
    target.right_some_bottom = view;
    view = (View) finder.findRequiredView(source, R.id.center_line, "field 'mCenterLine'");
    target.mCenterLine = view;
  }

  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.left_bottom = null;
    target.right_bottom = null;
    target.right_full = null;
    target.right_some_top = null;
    target.right_some_bottom = null;
    target.mCenterLine = null;
  }
}
