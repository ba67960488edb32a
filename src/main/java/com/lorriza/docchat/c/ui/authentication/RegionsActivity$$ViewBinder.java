/*
 * Binds RegionsActivity's city list, letter side bar and content layout, and hooks a debounced
 * click on the search area to the activity's onClick. The search area is not stored in a field, so
 * unbind nulls only the three bound fields.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.c.view.BlueSideBar;

public class RegionsActivity$$ViewBinder<T extends RegionsActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.list_view, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.sidrbar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    // The search layout is looked up only to attach the listener to it.
    view = finder.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mlistView = null;
    target.mSideBar = null;
    target.mContentLayout = null;
  }
}
