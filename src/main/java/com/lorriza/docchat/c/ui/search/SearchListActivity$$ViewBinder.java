/*
 * Connects SearchListActivity to its layout after the base bindings. It stores the delete icon and
 * the search field, sends clicks on the delete icon and the back view to onClick, and forwards
 * text changes in the search field. unbind clears both stored views.
 */
package com.lorriza.docchat.c.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class SearchListActivity$$ViewBinder<T extends SearchListActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The delete icon is both a stored field and a click source. The lookup fails with this
    // description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.del_icon, "field 'mDelIcon' and method 'onClick'");
    target.mDelIcon = finder.castView(view, R.id.del_icon, "field 'mDelIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt' and method 'setNumberChangeListener'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNumberChangeListener(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The back view has only a click handler, and no field keeps it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mDelIcon = null;
    target.mSearchEt = null;
  }
}
