/*
 * Binds VipDocListActivity's root container, category list and pinned-header expandable list into
 * the target's fields, sending item clicks on the category list to OnListItemClicked; unbind
 * clears those three fields after the superclass clears its own.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.c.view.PinnedHeaderExpandableListView;

public class VipDocListActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.superdoctor.VipDocListActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.activity_super_doc_list, "field 'mFatherView'");
    target.mFatherView = view;
    // The layout must contain this id, or findRequiredView fails with the quoted description.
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
    // The expandable list gets no listener here; its child-click listener is set by the activity
    // itself.
    view = finder.findRequiredView(source, R.id.explistview, "field 'mExpListView'");
    target.mExpListView = finder.castView(view, R.id.explistview, "field 'mExpListView'");
  }

  /**
   * Clears only this class's fields; the listener set on the category list stays on that view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mFatherView = null;
    target.mLv1 = null;
    target.mExpListView = null;
  }
}
