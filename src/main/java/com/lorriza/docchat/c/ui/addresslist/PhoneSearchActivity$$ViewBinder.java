/*
 * Binds PhoneSearchActivity's search box, cancel button and result list after the base binder's
 * views. Every text change in the search box is forwarded to setNumberChangeListener, and taps on
 * cancel go to onClick. unbind nulls the three fields.
 */
package com.lorriza.docchat.c.ui.addresslist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class PhoneSearchActivity$$ViewBinder<T extends PhoneSearchActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout; each description names both the
   * field and the method so the error shows which binding needs the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt' and method 'setNumberChangeListener'");
    target.searchEt = finder.castView(view, R.id.search_et, "field 'searchEt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNumberChangeListener(p0);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    // The debouncing listener suppresses rapid repeated taps, so onClick runs once for a quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mlistview, "field 'mlistview'");
    target.mlistview = finder.castView(view, R.id.mlistview, "field 'mlistview'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The text watcher and the click listener stay attached to their views after the fields are
    // cleared.
    target.searchEt = null;
    target.cancel = null;
    target.mlistview = null;
  }
}
