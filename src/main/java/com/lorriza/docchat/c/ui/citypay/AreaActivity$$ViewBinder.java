/*
 * Binds the list, side letter bar and content container of the area picker screen on top of the
 * base title-bar bindings, and releases them in the same layered way.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class AreaActivity$$ViewBinder<T extends AreaActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base bindings run first so the title-bar fields are set before this screen's own views are
    // looked up.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.list_view, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.sidrbar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
  }

  @Override public void unbind(T target) {
    // Mirrors bind: the parent clears its fields first, then the three bound here are nulled.
    super.unbind(target);

    target.mlistView = null;
    target.mSideBar = null;
    target.mContentLayout = null;
  }
}
