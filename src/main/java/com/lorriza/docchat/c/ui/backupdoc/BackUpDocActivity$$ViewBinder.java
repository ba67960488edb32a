/*
 * Binds BackUpDocActivity's header views after the base binder has run. The top text view is
 * stored, and its clicks go to onClick with rapid repeated clicks dropped. The top background is
 * stored as a plain View. unbind clears both.
 */
package com.lorriza.docchat.c.ui.backupdoc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class BackUpDocActivity$$ViewBinder<T extends BackUpDocActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.top_tv, "field 'mTopTv' and method 'onClick'");
    target.mTopTv = finder.castView(view, R.id.top_tv, "field 'mTopTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.top_bg, "field 'mTopBgView'");
    target.mTopBgView = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTopTv = null;
    target.mTopBgView = null;
  }
}
