/*
 * Connects KeypadFragment to its layout. bind looks up each view by id in source, stores the views
 * the fragment keeps in its fields, and attaches listeners that pass clicks, long clicks and text
 * changes to the fragment's handler methods. Every key, the call row, the favorite button, the
 * delete button and the doctor row send their clicks to the one method setOnClickListener, which
 * tells them apart by view id. unbind clears the stored fields again but leaves the listeners on
 * the views.
 */
package com.lorriza.docchat.c.ui.index;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;

/**
 * T may be any KeypadFragment subtype. Each listener captures target, so it keeps calling into
 * that fragment for as long as the views hold the listener.
 */
public class KeypadFragment$$ViewBinder<T extends KeypadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind if the id is missing from the layout, and the text argument,
    // which names the members that need the view, goes into that failure's message. The same view
    // then receives a field, a long-click handler and a text watcher.
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumberTextView', method 'onPhoneNumLongClick', and method 'setNumberChangeListener'");
    target.mPhoneNumberTextView = finder.castView(view, R.id.phone_number, "field 'mPhoneNumberTextView'");
    // The fragment's return value decides whether the long press is consumed. onPhoneNumLongClick
    // returns true, so no click follows the press.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          View p0
        ) {
          return target.onPhoneNumLongClick(p0);
        }
      });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.setNumberChangeListener(s);
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.collect_btn, "field 'mCollectBtn' and method 'setOnClickListener'");
    target.mCollectBtn = finder.castView(view, R.id.collect_btn, "field 'mCollectBtn'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled. This way a fast double tap cannot run the fragment's click logic twice in a
    // row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    // The delete button gets both a debounced click, which removes one character, and a long
    // click, which clears the number. It is the only view here that has both.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeliv', method 'setOnClickListener', and method 'onLongClick'");
    target.mDeliv = finder.castView(view, R.id.delete_btn, "field 'mDeliv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          View p0
        ) {
          return target.onLongClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.doctor_item, "field 'mDoctorItemView' and method 'setOnClickListener'");
    // doctor_item, like loading_rel and mScrollBody further down, is stored as a plain View, so it
    // needs no cast.
    target.mDoctorItemView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.local_name, "field 'mLocalNameTv'");
    target.mLocalNameTv = finder.castView(view, R.id.local_name, "field 'mLocalNameTv'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mDoctorAvatarImageView'");
    target.mDoctorAvatarImageView = finder.castView(view, R.id.avatar, "field 'mDoctorAvatarImageView'");
    view = finder.findRequiredView(source, R.id.name_and_title, "field 'mDoctNameTextView'");
    target.mDoctNameTextView = finder.castView(view, R.id.name_and_title, "field 'mDoctNameTextView'");
    view = finder.findRequiredView(source, R.id.hospital_and_depart, "field 'mHospDepartTv'");
    target.mHospDepartTv = finder.castView(view, R.id.hospital_and_depart, "field 'mHospDepartTv'");
    view = finder.findRequiredView(source, R.id.loading_rel, "field 'mLoadingLayout'");
    target.mLoadingLayout = view;
    view = finder.findRequiredView(source, R.id.loading_img, "field 'mLoadingIv'");
    target.mLoadingIv = finder.castView(view, R.id.loading_img, "field 'mLoadingIv'");
    view = finder.findRequiredView(source, R.id.mScrollBody, "field 'mScrollView'");
    target.mScrollView = view;
    view = finder.findRequiredView(source, R.id.dial_layout, "field 'mDialLayout'");
    target.mDialLayout = finder.castView(view, R.id.dial_layout, "field 'mDialLayout'");
    // From here on, views are looked up only so their click listener can be attached. No field
    // keeps a reference to them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.call_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_zero, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_one, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_two, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_three, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_four, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_five, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_six, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_seven, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_eight, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_nine, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    // The star and pound keys are handled like the digit keys. The fragment appends whatever tag
    // the view carries.
    view = finder.findRequiredView(source, R.id.keyboard_star, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_jing, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
  }

  /**
   * Sets every field that bind assigned back to null. Fragment code that reads these fields after
   * unbind and before the next bind will get null.
   */
  @Override public void unbind(T target) {
    target.mPhoneNumberTextView = null;
    target.mCollectBtn = null;
    target.mDeliv = null;
    target.mDoctorItemView = null;
    target.mLocalNameTv = null;
    target.mDoctorAvatarImageView = null;
    target.mDoctNameTextView = null;
    target.mHospDepartTv = null;
    target.mLoadingLayout = null;
    target.mLoadingIv = null;
    target.mScrollView = null;
    target.mDialLayout = null;
  }
}
