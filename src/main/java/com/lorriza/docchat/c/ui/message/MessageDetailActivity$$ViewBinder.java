/*
 * ButterKnife view binder for MessageDetailActivity. bind looks up each required view, casts it
 * into the activity's fields and attaches listeners that forward to onClick or CopyMark. unbind
 * clears those fields. The superclass binder runs first in both directions.
 */
package com.lorriza.docchat.c.ui.message;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws, naming the field, when the id is missing, so every view here must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.mScrollFather, "field 'mParentView'");
    target.mParentView = finder.castView(view, R.id.mScrollFather, "field 'mParentView'");
    view = finder.findRequiredView(source, R.id.single_iv, "field 'mSingleIv' and method 'onClick'");
    target.mSingleIv = finder.castView(view, R.id.single_iv, "field 'mSingleIv'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap opens only one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImg'");
    target.mAvatarImg = finder.castView(view, R.id.avatar, "field 'mAvatarImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.num, "field 'mNumTv'");
    target.mNumTv = finder.castView(view, R.id.num, "field 'mNumTv'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.time, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.message_txt, "field 'mMessageTxt' and method 'CopyMark'");
    target.mMessageTxt = finder.castView(view, R.id.message_txt, "field 'mMessageTxt'");
    // The long click returns CopyMark's result, which is always true, so the event is consumed and
    // no click follows.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.CopyMark();
        }
      });
    view = finder.findRequiredView(source, R.id.img_gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.img_gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.todo_info, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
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

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only fields are nulled; the listeners set in bind stay attached to the views.
    target.mParentView = null;
    target.mSingleIv = null;
    target.mAvatarImg = null;
    target.mNameTv = null;
    target.mNumTv = null;
    target.mTimeTv = null;
    target.mMessageTxt = null;
    target.mGridView = null;
  }
}
