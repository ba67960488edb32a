/*
 * Binds SendMessageDetailActivity's views and click handling to the inflated layout, after the
 * BaseTopActivity binder has bound the inherited views. bind finds each required view by id and
 * casts it into the matching field. It also routes taps on single_iv and top_right to the
 * activity's single onClick. unbind clears the same four fields.
 */
package com.lorriza.docchat.c.ui.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;

public class SendMessageDetailActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.message.SendMessageDetailActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_txt, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.message_txt, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.img_gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.img_gridview, "field 'mGridView'");
    // single_iv is stored in a field and also gets a listener, so this one lookup serves both
    // steps.
    view = finder.findRequiredView(source, R.id.single_iv, "field 'mSingleIv' and method 'onClick'");
    target.mSingleIv = finder.castView(view, R.id.single_iv, "field 'mSingleIv'");
    // A DebouncingOnClickListener ignores further taps until a re-enable step it posts to the main
    // thread has run, so a quick burst of taps gives at most one onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // top_right gets only a listener and no field, which is why unbind has nothing to clear for
    // it.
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

    // unbind nulls the fields so the activity stops referencing these views; the click listeners
    // set in bind are not removed here.
    target.mContent = null;
    target.mTime = null;
    target.mGridView = null;
    target.mSingleIv = null;
  }
}
