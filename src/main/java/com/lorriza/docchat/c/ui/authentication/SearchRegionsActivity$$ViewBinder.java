/*
 * Wires SearchRegionsActivity's views once its layout is set. The base binder runs first. Then the
 * list and the search field are looked up and cast, every text change in the search field goes to
 * SearchRegionsListener, and the cancel view calls onClick. unbind clears the two fields so the
 * activity stops holding its views.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class SearchRegionsActivity$$ViewBinder<T extends SearchRegionsActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the fields handled by the base activity's binder before this class's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt' and method 'SearchRegionsListener'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.SearchRegionsListener(s);
      }

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

			@Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mSearchEt = null;
  }
}
