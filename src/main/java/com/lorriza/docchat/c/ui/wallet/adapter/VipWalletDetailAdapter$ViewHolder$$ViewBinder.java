/*
 * Connects the six view fields of the wallet detail row holder to their views by resource id, and
 * releases them again. bind looks up each view as required, so a layout without one of these ids
 * fails with the quoted field name in the message; it then casts the view to the field's type.
 * unbind sets the same six fields back to null so the holder stops referencing the row's views.
 */
package com.lorriza.docchat.c.ui.wallet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class VipWalletDetailAdapter$ViewHolder$$ViewBinder<T extends VipWalletDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast pair uses the same id, so changing a field's id means changing both
    // calls.
    view = finder.findRequiredView(source, R.id.head_date, "field 'mHeadDateTv'");
    target.mHeadDateTv = finder.castView(view, R.id.head_date, "field 'mHeadDateTv'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.date_detail, "field 'mDateDetailTv'");
    target.mDateDetailTv = finder.castView(view, R.id.date_detail, "field 'mDateDetailTv'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.price, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.checked_img, "field 'mCheckedImg'");
    target.mCheckedImg = finder.castView(view, R.id.checked_img, "field 'mCheckedImg'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatusTv'");
    target.mStatusTv = finder.castView(view, R.id.status, "field 'mStatusTv'");
  }

  /**
   * Clears exactly the fields bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mHeadDateTv = null;
    target.mTitleTv = null;
    target.mDateDetailTv = null;
    target.mPriceTv = null;
    target.mCheckedImg = null;
    target.mStatusTv = null;
  }
}
