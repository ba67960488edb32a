/*
 * Wires TownDetailActivity's views after the base class has bound its own. It looks up four
 * required views by id, stores them in the target's fields, and attaches a debounced click on the
 * top-left view that calls target.onClick(). unbind clears the same four fields after the base
 * class unbinds.
 */
package com.lorriza.docchat.c.ui.town;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class TownDetailActivity$$ViewBinder<T extends TownDetailActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each required lookup fails, with the quoted field description, when the id is absent from
    // the inflated layout.
    view = finder.findRequiredView(source, R.id.head_layout, "field 'mHeadLayout'");
    target.mHeadLayout = finder.castView(view, R.id.head_layout, "field 'mHeadLayout'");
    view = finder.findRequiredView(source, R.id.top_left_1, "field 'mTopLeftTv' and method 'onClick'");
    target.mTopLeftTv = finder.castView(view, R.id.top_left_1, "field 'mTopLeftTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.top_base_line_1, "field 'mLineTop'");
    // The divider is only ever used as a plain View, so no cast is made.
    target.mLineTop = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeadLayout = null;
    target.mTopLeftTv = null;
    target.mTitleTv = null;
    target.mLineTop = null;
  }
}
