/*
 * Binds the fourteen views of one ListenDynamicAdapter.ViewHolder to its fields and clears them
 * again afterwards. The ButterKnife.bind call in the holder's constructor uses bind. Each field is
 * looked up by its R.id in the source view, cast to the field's declared type and stored on the
 * target. unbind sets the same fields back to null. The quoted field names passed with every
 * lookup serve only as the description used in ButterKnife's error messages.
 */
package com.lorriza.docchat.c.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.view.MyTextView;
import com.lorriza.docchat.c.view.ScrollGridView;

public class ListenDynamicAdapter$ViewHolder$$ViewBinder<T extends ListenDynamicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so binding fails as soon as the inflated row
   * layout lacks any one of these ids. The id is passed again to castView so that a failed cast
   * can be reported against the same view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_dynamic_image, "field 'mImageHead'");
    target.mImageHead = finder.castView(view, R.id.iv_dynamic_image, "field 'mImageHead'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_dynamic_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.iv_dynamic_arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.iv_dynamic_arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_dynamic_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_first, "field 'mFirst'");
    target.mFirst = finder.castView(view, R.id.tv_dynamic_first, "field 'mFirst'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_recommend, "field 'mRecommend'");
    target.mRecommend = finder.castView(view, R.id.tv_dynamic_recommend, "field 'mRecommend'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_dynamic_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_my_content, "field 'mMyContent'");
    target.mMyContent = finder.castView(view, R.id.tv_my_content, "field 'mMyContent'");
    view = finder.findRequiredView(source, R.id.gv_dynamic, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_dynamic, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.ll_dynamic_title, "field 'mLinearLayoutTitle'");
    target.mLinearLayoutTitle = finder.castView(view, R.id.ll_dynamic_title, "field 'mLinearLayoutTitle'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'mLinearLayoutTop'");
    target.mLinearLayoutTop = finder.castView(view, R.id.ll_top, "field 'mLinearLayoutTop'");
    view = finder.findRequiredView(source, R.id.single_iv, "field 'mSingleIv'");
    target.mSingleIv = finder.castView(view, R.id.single_iv, "field 'mSingleIv'");
    view = finder.findRequiredView(source, R.id.iv_red_logo_show, "field 'mIvRedShow'");
    target.mIvRedShow = finder.castView(view, R.id.iv_red_logo_show, "field 'mIvRedShow'");
    view = finder.findRequiredView(source, R.id.text_layout, "field 'mTextLayout'");
    target.mTextLayout = finder.castView(view, R.id.text_layout, "field 'mTextLayout'");
  }

  /**
   * Nulls exactly the fields assigned in bind, so the holder stops referring to the row's views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mImageHead = null;
    target.mName = null;
    target.mArrow = null;
    target.mTime = null;
    target.mFirst = null;
    target.mRecommend = null;
    target.mTitle = null;
    target.mMyContent = null;
    target.mGridView = null;
    target.mLinearLayoutTitle = null;
    target.mLinearLayoutTop = null;
    target.mSingleIv = null;
    target.mIvRedShow = null;
    target.mTextLayout = null;
  }
}
