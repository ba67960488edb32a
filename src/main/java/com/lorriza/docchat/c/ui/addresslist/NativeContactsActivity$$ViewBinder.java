/*
 * Connects the views of the native-contacts layout to the matching fields of
 * NativeContactsActivity, and sends clicks from seven views to the activity's single
 * onClick(View). bind calls the base binder first, so the shared top-bar views are wired before
 * this layout's own views. It then looks up each id, casts and stores the view in its field, and
 * attaches a debouncing click listener where one is needed. unbind reverses only the field
 * assignments, and must follow bind for the same target.
 */
package com.lorriza.docchat.c.ui.addresslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class NativeContactsActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.addresslist.NativeContactsActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails if an id is missing from the inflated layout, so every id below must
   * exist in activity_native_contacts. The quoted text only names the field or method in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_contact_head, "field 'mContactHead'");
    target.mContactHead = finder.castView(view, R.id.iv_contact_head, "field 'mContactHead'");
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'mContactName'");
    target.mContactName = finder.castView(view, R.id.tv_contact_name, "field 'mContactName'");
    view = finder.findRequiredView(source, R.id.tv_contact_phone, "field 'mContactPhone'");
    target.mContactPhone = finder.castView(view, R.id.tv_contact_phone, "field 'mContactPhone'");
    view = finder.findRequiredView(source, R.id.tv_contact_hot_line, "field 'mContactHotLine'");
    target.mContactHotLine = finder.castView(view, R.id.tv_contact_hot_line, "field 'mContactHotLine'");
    // rl_hot_line is both a stored field and a click source, so its view is kept after the cast
    // and also gets a listener.
    view = finder.findRequiredView(source, R.id.rl_hot_line, "field 'mRlHotLine' and method 'onClick'");
    target.mRlHotLine = finder.castView(view, R.id.rl_hot_line, "field 'mRlHotLine'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released. This keeps one fast double tap from running onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_add_new, "field 'mLlAddNew'");
    target.mLlAddNew = finder.castView(view, R.id.ll_add_new, "field 'mLlAddNew'");
    // tv_native and the views after it are click-only: no field is assigned, so unbind has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.tv_native, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_free, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_message, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_add_contact, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_new_contact, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // top_right belongs to the base top bar, but its click is routed to this activity's onClick.
    // That is where it opens the contact menu for native contacts.
    view = finder.findRequiredView(source, R.id.top_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six view fields bound above are set to null. The click listeners remain attached to
   * their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContactHead = null;
    target.mContactName = null;
    target.mContactPhone = null;
    target.mContactHotLine = null;
    target.mRlHotLine = null;
    target.mLlAddNew = null;
  }
}
