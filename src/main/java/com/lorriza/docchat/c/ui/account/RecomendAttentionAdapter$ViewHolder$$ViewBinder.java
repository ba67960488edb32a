/*
 * Fills the six view fields of a RecomendAttentionAdapter row holder from the inflated row. Every
 * id is required, and unbind clears the same six references.
 */
package com.lorriza.docchat.c.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class RecomendAttentionAdapter$ViewHolder$$ViewBinder<T extends RecomendAttentionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup fails with the quoted field description if the row layout lacks that id.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImage'");
    target.mBigVipImage = finder.castView(view, R.id.big_vip, "field 'mBigVipImage'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDescTv'");
    target.mDescTv = finder.castView(view, R.id.desc, "field 'mDescTv'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBoxImg'");
    target.checkBoxImg = finder.castView(view, R.id.checkbox, "field 'checkBoxImg'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    // The field is a plain View, so it is assigned without a cast.
    target.mBottomView = view;
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mBigVipImage = null;
    target.mTitleTv = null;
    target.mDescTv = null;
    target.checkBoxImg = null;
    target.mBottomView = null;
  }
}
