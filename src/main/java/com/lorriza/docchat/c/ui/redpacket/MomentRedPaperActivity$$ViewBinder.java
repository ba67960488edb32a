/*
 * Binds the red-packet screen's views to the activity's fields and wires the right button to
 * `clickRigth`. The base binder runs first so it can bind the shared top-bar views. `unbind`
 * clears the same seven fields. `findRequiredView` fails with an exception if any listed id is
 * missing from the inflated layout.
 */
package com.lorriza.docchat.c.ui.redpacket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class MomentRedPaperActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.redpacket.MomentRedPaperActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the inherited top-bar fields before the red-packet fields are looked
    // up.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mRightBtn' and method 'clickRigth'");
    target.mRightBtn = finder.castView(view, R.id.right_btn, "field 'mRightBtn'");
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // a double tap does not call `clickRigth` twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickRigth();
        }
      });
    view = finder.findRequiredView(source, R.id.money, "field 'mMoneyTv'");
    target.mMoneyTv = finder.castView(view, R.id.money, "field 'mMoneyTv'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.fav_cb, "field 'mFavCheckBox'");
    target.mFavCheckBox = finder.castView(view, R.id.fav_cb, "field 'mFavCheckBox'");
    view = finder.findRequiredView(source, R.id.checkbox_layout, "field 'mCheckLayout'");
    // `mCheckLayout` is declared as a plain `View`, so it is assigned without a cast.
    target.mCheckLayout = view;
  }

  @Override public void unbind(T target) {
    // Nulls every field set in `bind` so the activity no longer holds references to its views
    // after unbinding.
    super.unbind(target);

    target.mTitle = null;
    target.mRightBtn = null;
    target.mMoneyTv = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mFavCheckBox = null;
    target.mCheckLayout = null;
  }
}
