/*
 * Binds the push screen's player, play button, progress bar and control view into the target. Taps
 * on the play, cancel and push buttons go to onClick, and taps on the control view go to
 * onViewClicked. unbind nulls the four stored fields; cancel and push are only listened to, so
 * they hold no field.
 */
package com.lorriza.docchat.c.ui.shortvideo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class PushVideoActivity$$ViewBinder<T extends PushVideoActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class bindings run first.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.detail_player, "field 'detailPlayer'");
    target.detailPlayer = finder.castView(view, R.id.detail_player, "field 'detailPlayer'");
    // The play button is both stored and listened to; its listener passes the tapped view so
    // onClick can switch on its id.
    view = finder.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'onClick'");
    target.mPlayBtn = finder.castView(view, R.id.play_btn, "field 'mPlayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_video_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.list_video_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.control_view, "field 'mControlView' and method 'onViewClicked'");
    target.mControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onViewClicked();
      }
    });
    // Both ids must exist in the layout, since findRequiredView fails without them.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.push_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.detailPlayer = null;
    target.mPlayBtn = null;
    target.mProgressBar = null;
    target.mControlView = null;
  }
}
