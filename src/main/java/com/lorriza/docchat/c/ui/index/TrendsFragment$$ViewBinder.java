/*
 * Fills TrendsFragment's three title-bar TextView fields by id when ButterKnife binds the
 * fragment, and clears them again in unbind. Unlike the favorites tab, it attaches no click
 * handlers.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class TrendsFragment$$ViewBinder<T extends TrendsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must be present in the bound layout, or findRequiredView fails with the quoted field
    // description.
    view = finder.findRequiredView(source, R.id.top_left, "field 'mTopLeftTv'");
    target.mTopLeftTv = finder.castView(view, R.id.top_left, "field 'mTopLeftTv'");
    view = finder.findRequiredView(source, R.id.top_right, "field 'mTopRightTv'");
    target.mTopRightTv = finder.castView(view, R.id.top_right, "field 'mTopRightTv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTv'");
    target.mTopTitleTv = finder.castView(view, R.id.top_title, "field 'mTopTitleTv'");
  }

  @Override public void unbind(T target) {
    target.mTopLeftTv = null;
    target.mTopRightTv = null;
    target.mTopTitleTv = null;
  }
}
