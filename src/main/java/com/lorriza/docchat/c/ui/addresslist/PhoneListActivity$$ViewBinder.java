/*
 * Connects PhoneListActivity's layout to its fields and its add handler. After the base binder has
 * bound the shared top-bar views, bind looks up the list, side bar and empty-text views by id,
 * stores them in the activity, and sends taps on the top-right view to onClickAdd. unbind clears
 * the three fields again.
 */
package com.lorriza.docchat.c.ui.addresslist;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.c.view.SideBar;

// Generated code from Butter Knife. Do not modify!
public class PhoneListActivity$$ViewBinder<T extends PhoneListActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call throws, naming the field in its message, when the id is absent from
   * the layout, so a layout without these views fails at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.list_view, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.sidrbar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_tv, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.top_right, "method 'onClickAdd'");
    // Butter Knife's debouncing listener suppresses rapid repeated taps, so a quick double tap
    // calls onClickAdd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAdd();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the click listener stays attached to the top-right view.
    target.mlistView = null;
    target.mSideBar = null;
    target.emptyView = null;
  }
}
