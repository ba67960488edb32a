/*
 * Binds the keypad screen's views into KeyPadActivity fields and routes their events to its
 * methods, after the parent binder has bound the views it handles. bind looks up each id, casts it
 * when the field type is narrower than View, and attaches listeners. Long presses on the number
 * and on the delete button, and a text watcher on the number, each go to their own handler.
 * Debounced clicks on the favourite button, the delete button, the doctor row and all twelve
 * keypad keys go to a single click handler that switches on the view id. unbind clears the same
 * thirteen fields, calling the parent first.
 */
package com.lorriza.docchat.c.ui.index;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class KeyPadActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.index.KeyPadActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when the id is absent from the inflated
   * hierarchy, so every id below must exist in the layout; the strings only feed that error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings run first, so fields declared on the base activity are set before this
    // class's own.
    super.bind(finder, target, source);

    View view;
    // This one view takes three bindings: the field, a long-click handler and a text watcher. It
    // stays in the local variable until all three are attached, and only then is view reassigned.
    // The TextView cast is needed because addTextChangedListener exists only on TextView.
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumberTextView', method 'onPhoneNumLongClick', and method 'setNumberChangeListener'");
    target.mPhoneNumberTextView = finder.castView(view, R.id.phone_number, "field 'mPhoneNumberTextView'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onPhoneNumLongClick(p0);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only this callback forwards, passing the new text after each edit; the before and after
      // callbacks are left empty.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.setNumberChangeListener(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.collect_btn, "field 'mCollectBtn' and method 'setOnClickListener'");
    target.mCollectBtn = finder.castView(view, R.id.collect_btn, "field 'mCollectBtn'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    // The delete button gets both a debounced click, which removes one character, and a long
    // click, which clears the number. The long-click handler returns true, so a long press does
    // not also deliver the click.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeliv', method 'setOnClickListener', and method 'onLongClick'");
    target.mDeliv = finder.castView(view, R.id.delete_btn, "field 'mDeliv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.doctor_item, "field 'mDoctorItemView' and method 'setOnClickListener'");
    // No castView here because the field is declared as a plain View; the same holds for the
    // loading layout, scroll body and root below.
    target.mDoctorItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.dial_layout, "field 'mDialLayout'");
    target.mDialLayout = finder.castView(view, R.id.dial_layout, "field 'mDialLayout'");
    // The twelve keypad keys have no fields; they only forward clicks, and the activity tells them
    // apart by id and reads each key's tag for the character to append.
    view = finder.findRequiredView(source, R.id.keyboard_zero, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_one, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_two, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_three, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_four, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_five, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_six, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_seven, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_eight, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_nine, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_star, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_jing, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
  }

  /**
   * Nulls the fields after the parent unbind so the activity stops holding these view references;
   * the listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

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
    target.mRootView = null;
    target.mDialLayout = null;
  }
}
