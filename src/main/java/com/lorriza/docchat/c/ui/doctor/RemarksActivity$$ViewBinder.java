/*
 * Connects RemarksActivity's views to its fields and sends their events to its handler methods,
 * after the base binder has handled the shared top-bar parts. bind looks up each required view by
 * id, stores it in the matching field, and attaches a listener that calls into the activity. Text
 * edits in the name box go to setRemarkNameText, clicks on the clear icon and both top-bar buttons
 * go to onClick, and grid taps go to onItemClick. unbind clears the same five fields.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class RemarksActivity$$ViewBinder<T extends RemarksActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds its own views first, so inherited fields are set before this class adds
    // its own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is not in the layout; the description string names the
    // field and method for that error.
    view = finder.findRequiredView(source, R.id.remark_name, "field 'mRemarkNameEt' and method 'setRemarkNameText'");
    target.mRemarkNameEt = finder.castView(view, R.id.remark_name, "field 'mRemarkNameEt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
        target.setRemarkNameText(p0);
      }

      @Override public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void afterTextChanged(
        Editable p0
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.del_name, "field 'mDelNameIv' and method 'onClick'");
    target.mDelNameIv = finder.castView(view, R.id.del_name, "field 'mDelNameIv'");
    // The debouncing listener merges rapid repeat taps into one doClick, so the clear icon cannot
    // fire twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more_remark, "field 'mMoreRemarkEt'");
    target.mMoreRemarkEt = finder.castView(view, R.id.more_remark, "field 'mMoreRemarkEt'");
    view = finder.findRequiredView(source, R.id.remark_img_grid, "field 'mImgGridView' and method 'onItemClick'");
    target.mImgGridView = finder.castView(view, R.id.remark_img_grid, "field 'mImgGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.onItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.remark_top_right, "field 'mRemarkTopRightView' and method 'onClick'");
    // The field's type is plain View, so no cast is needed.
    target.mRemarkTopRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The left button has a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.remark_top_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared; the listeners attached in bind are not removed here.
    target.mRemarkNameEt = null;
    target.mDelNameIv = null;
    target.mMoreRemarkEt = null;
    target.mImgGridView = null;
    target.mRemarkTopRightView = null;
  }
}
