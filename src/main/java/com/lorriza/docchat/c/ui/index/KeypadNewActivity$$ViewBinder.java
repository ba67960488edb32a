/*
 * Binds KeypadNewActivity's views after the base screen's binder has bound its own. bind fills the
 * search field and the no-result label. It also routes clicks on the cancel view to cancelClick.
 * unbind clears the two fields after the base binder clears its fields.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class KeypadNewActivity$$ViewBinder<T extends KeypadNewActivity> extends BaseTopActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the parent class's views are bound before this screen's.
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = (EditText) finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = (View) finder.findRequiredView(source, R.id.none_search, "field 'mNoneSearchTv'");
    target.mNoneSearchTv = (TextView) finder.castView(view, R.id.none_search, "field 'mNoneSearchTv'");
    view = (View) finder.findRequiredView(source, R.id.cancel, "method 'cancelClick'");
    // The cancel view is not kept in a field; DebouncingOnClickListener drops repeat clicks in
    // quick succession, and unbind has nothing of it to clear.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.cancelClick();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSearchEt = null;
    target.mNoneSearchTv = null;
  }
}
