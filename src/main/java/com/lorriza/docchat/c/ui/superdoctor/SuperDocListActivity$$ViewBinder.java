/*
 * Wires SuperDocListActivity's views through Butter Knife: bind finds the root container and both
 * list views in the source, stores them in the target's fields and sends item clicks on either
 * list to the target's OnListItemClicked, and unbind clears the same fields. The superclass binder
 * runs first in both methods, so the inherited top-bar views are handled before these.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class SuperDocListActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.superdoctor.SuperDocListActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when an id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.activity_super_doc_list, "field 'mFatherView'");
    target.mFatherView = view;
    // Both lists forward to the same handler, which tells them apart by the parent's id.
    view = finder.findRequiredView(source, R.id.lv_1, "field 'mLv1' and method 'OnListItemClicked'");
    target.mLv1 = finder.castView(view, R.id.lv_1, "field 'mLv1'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.OnListItemClicked(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_2, "field 'mLv2' and method 'OnListItemClicked'");
    target.mLv2 = finder.castView(view, R.id.lv_2, "field 'mLv2'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.OnListItemClicked(p0, p1, p2, p3);
        }
      });
  }

  /**
   * Nulls the fields so the activity stops holding the views; the listeners set in bind stay on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mFatherView = null;
    target.mLv1 = null;
    target.mLv2 = null;
  }
}
