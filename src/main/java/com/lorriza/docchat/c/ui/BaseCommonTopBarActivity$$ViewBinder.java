/*
 * Binds the activity's title view by id and nulls it on unbind. findRequiredView throws when the
 * layout has no R.id.top_title, so every subclass layout must carry that view.
 */
package com.lorriza.docchat.c.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class BaseCommonTopBarActivity$$ViewBinder<T extends BaseCommonTopBarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTextView'");
    target.mTopTitleTextView = finder.castView(view, R.id.top_title, "field 'mTopTitleTextView'");
  }

  @Override public void unbind(T target) {
    target.mTopTitleTextView = null;
  }
}
