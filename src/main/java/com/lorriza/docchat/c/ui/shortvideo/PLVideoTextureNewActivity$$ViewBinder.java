/*
 * Binds the player activity's views from its layout into the target's fields and sends taps on the
 * control view to onViewClicked. unbind clears the same fields so the activity no longer holds
 * those views. The base binder runs first in both directions, so inherited fields follow the same
 * lifecycle.
 */
package com.lorriza.docchat.c.ui.shortvideo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class PLVideoTextureNewActivity$$ViewBinder<T extends PLVideoTextureNewActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class views are bound before this class's own, so inherited fields are set first.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.detail_player, "field 'detailPlayer'");
    target.detailPlayer = finder.castView(view, R.id.detail_player, "field 'detailPlayer'");
    view = finder.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn'");
    target.mPlayBtn = finder.castView(view, R.id.play_btn, "field 'mPlayBtn'");
    view = finder.findRequiredView(source, R.id.control_view, "field 'mControlView' and method 'onViewClicked'");
    target.mControlView = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier tap's reset is still
    // pending; onViewClicked adds its own 500 ms lockout on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_live_video_error_cover, "field 'errorView'");
    target.errorView = view;
    view = finder.findRequiredView(source, R.id.list_video_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.list_video_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.video_img, "field 'mViewoImg'");
    target.mViewoImg = finder.castView(view, R.id.video_img, "field 'mViewoImg'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBackTv'");
    target.mBackTv = finder.castView(view, R.id.back, "field 'mBackTv'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Every field bound above is set back to null here, so a newly bound field needs a matching
    // line.
    target.detailPlayer = null;
    target.mPlayBtn = null;
    target.mControlView = null;
    target.errorView = null;
    target.mProgressBar = null;
    target.mViewoImg = null;
    target.mBackTv = null;
  }
}
