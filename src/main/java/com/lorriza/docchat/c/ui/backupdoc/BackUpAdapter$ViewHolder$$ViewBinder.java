/*
 * Looks up the seven views of one backup row inside the given source view and stores them on the
 * ViewHolder. The avatar and the three text fields are cast to their declared types, while the
 * three line views are kept as plain Views. Unlike the activity binders it has no parent binder to
 * call. unbind nulls every field.
 */
package com.lorriza.docchat.c.ui.backupdoc;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class BackUpAdapter$ViewHolder$$ViewBinder<T extends BackUpAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup fails, quoting the field name, if the id is missing from the row layout.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomView'");
    target.mBottomView = view;
    view = finder.findRequiredView(source, R.id.bottom_padding_line, "field 'mHasPaddingLineView'");
    target.mHasPaddingLineView = view;
    view = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    target.mTopLine = view;
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.num = null;
    target.message = null;
    target.mBottomView = null;
    target.mHasPaddingLineView = null;
    target.mTopLine = null;
  }
}
