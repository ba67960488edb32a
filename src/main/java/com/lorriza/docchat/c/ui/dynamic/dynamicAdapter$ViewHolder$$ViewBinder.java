/*
 * Copies views out of a feed row into the matching dynamicAdapter.ViewHolder fields, and clears
 * those fields again. bind looks up each id inside source through the ButterKnife Finder. Fields
 * with a specific widget type go through castView, while plain View fields take the lookup result
 * as it is. unbind sets to null every field that bind assigned, so it belongs after a bind on the
 * same target.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.view.ScrollGridView;

/**
 * T may be ViewHolder or any subclass of it. The fields written here have no access modifier, so
 * this binder has to stay in the same package as the holder to reach them.
 */
public class dynamicAdapter$ViewHolder$$ViewBinder<T extends dynamicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in the order the fields are listed. findRequiredView throws when source has no
   * view with the id, and the quoted field name ends up in the exception's message. The first
   * missing id therefore stops binding, and every later field is left unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable carries each lookup result to its assignment. The next lookup
    // overwrites it, so nothing here depends on its last value.
    View view;
    view = finder.findRequiredView(source, R.id.iv_dynamic_image, "field 'mImageHead'");
    // castView checks the found view against the declared type of mImageHead, which is an
    // ImageView. It throws, naming the field, when the layout puts a different widget under that
    // id.
    target.mImageHead = finder.castView(view, R.id.iv_dynamic_image, "field 'mImageHead'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_dynamic_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_dynamic_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.transfer_tv, "field 'mFirstTitleTv'");
    target.mFirstTitleTv = finder.castView(view, R.id.transfer_tv, "field 'mFirstTitleTv'");
    view = finder.findRequiredView(source, R.id.transfer_layout, "field 'mTransferLayout'");
    target.mTransferLayout = finder.castView(view, R.id.transfer_layout, "field 'mTransferLayout'");
    view = finder.findRequiredView(source, R.id.body_text, "field 'mBodyTv'");
    target.mBodyTv = finder.castView(view, R.id.body_text, "field 'mBodyTv'");
    view = finder.findRequiredView(source, R.id.single_iv, "field 'mSingleIv'");
    target.mSingleIv = finder.castView(view, R.id.single_iv, "field 'mSingleIv'");
    view = finder.findRequiredView(source, R.id.gv_dynamic, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_dynamic, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.show_all, "field 'mShowAllTv'");
    target.mShowAllTv = finder.castView(view, R.id.show_all, "field 'mShowAllTv'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocationTv'");
    target.mLocationTv = finder.castView(view, R.id.location, "field 'mLocationTv'");
    view = finder.findRequiredView(source, R.id.zan, "field 'zan'");
    // Fields declared as plain View skip castView, so any widget type found under this id is
    // accepted.
    target.zan = view;
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = view;
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = view;
    view = finder.findRequiredView(source, R.id.share_tv, "field 'mShareTv'");
    target.mShareTv = finder.castView(view, R.id.share_tv, "field 'mShareTv'");
    view = finder.findRequiredView(source, R.id.zan_tv, "field 'mZanTv'");
    target.mZanTv = finder.castView(view, R.id.zan_tv, "field 'mZanTv'");
    view = finder.findRequiredView(source, R.id.zan_img, "field 'mZanImg'");
    target.mZanImg = finder.castView(view, R.id.zan_img, "field 'mZanImg'");
    view = finder.findRequiredView(source, R.id.comment_tv, "field 'mCommentTv'");
    target.mCommentTv = finder.castView(view, R.id.comment_tv, "field 'mCommentTv'");
    view = finder.findRequiredView(source, R.id.iv_dynamic_arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.iv_dynamic_arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.text_layout, "field 'mClickLayout'");
    // mClickLayout and textOther are also plain Views. The adapter only gives them click listeners
    // and, for mClickLayout, a background colour, and every View supports both.
    target.mClickLayout = view;
    view = finder.findRequiredView(source, R.id.text_other, "field 'textOther'");
    target.textOther = view;
    view = finder.findRequiredView(source, R.id.fl_img, "field 'fl_img'");
    target.fl_img = finder.castView(view, R.id.fl_img, "field 'fl_img'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'll_video'");
    target.ll_video = finder.castView(view, R.id.ll_video, "field 'll_video'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.btn_play, "field 'btn_play'");
    target.btn_play = finder.castView(view, R.id.btn_play, "field 'btn_play'");
    view = finder.findRequiredView(source, R.id.itemview, "field 'itemView'");
    // itemView is resolved from its own id within source like every other field, so the row layout
    // must contain a view with that id.
    target.itemView = view;
    view = finder.findRequiredView(source, R.id.visiabile, "field 'visiabile'");
    target.visiabile = view;
    view = finder.findRequiredView(source, R.id.fav_image, "field 'mFavImage'");
    target.mFavImage = finder.castView(view, R.id.fav_image, "field 'mFavImage'");
    view = finder.findRequiredView(source, R.id.find_line, "field 'findLine'");
    target.findLine = view;
    view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImg'");
    target.mBigVipImg = finder.castView(view, R.id.big_vip, "field 'mBigVipImg'");
    view = finder.findRequiredView(source, R.id.show_layout, "field 'mShowLayout'");
    target.mShowLayout = finder.castView(view, R.id.show_layout, "field 'mShowLayout'");
    view = finder.findRequiredView(source, R.id.transfer_empty, "field 'mTrasferEmptyTv'");
    target.mTrasferEmptyTv = finder.castView(view, R.id.transfer_empty, "field 'mTrasferEmptyTv'");
    view = finder.findRequiredView(source, R.id.recommend_layout, "field 'mRecommendLayout'");
    target.mRecommendLayout = finder.castView(view, R.id.recommend_layout, "field 'mRecommendLayout'");
    view = finder.findRequiredView(source, R.id.recommend_avatar, "field 'mRecommendAvatar'");
    target.mRecommendAvatar = finder.castView(view, R.id.recommend_avatar, "field 'mRecommendAvatar'");
    view = finder.findRequiredView(source, R.id.recommend_name, "field 'mRecommendName'");
    target.mRecommendName = finder.castView(view, R.id.recommend_name, "field 'mRecommendName'");
    view = finder.findRequiredView(source, R.id.recommend_desc, "field 'mRecommendDesc'");
    target.mRecommendDesc = finder.castView(view, R.id.recommend_desc, "field 'mRecommendDesc'");
    view = finder.findRequiredView(source, R.id.recommend_shop_layout, "field 'mRecommendShopLayout'");
    target.mRecommendShopLayout = finder.castView(view, R.id.recommend_shop_layout, "field 'mRecommendShopLayout'");
    view = finder.findRequiredView(source, R.id.recommend_shop_avatar, "field 'mShopAvatar'");
    target.mShopAvatar = finder.castView(view, R.id.recommend_shop_avatar, "field 'mShopAvatar'");
    view = finder.findRequiredView(source, R.id.recommend_shop_name, "field 'mRecommendShopName'");
    target.mRecommendShopName = finder.castView(view, R.id.recommend_shop_name, "field 'mRecommendShopName'");
    view = finder.findRequiredView(source, R.id.recommend_shop_detail, "field 'mRecommendShopDetail'");
    target.mRecommendShopDetail = finder.castView(view, R.id.recommend_shop_detail, "field 'mRecommendShopDetail'");
    view = finder.findRequiredView(source, R.id.show_bottom_view, "field 'mShowBottomView'");
    // Both bottom views are plain Views. Their only use in the adapter is toggling visibility.
    target.mShowBottomView = view;
    view = finder.findRequiredView(source, R.id.recommend_bottom_view, "field 'mRecommendBottomView'");
    target.mRecommendBottomView = view;
  }

  /**
   * Assigns null to each field that bind filled and does nothing else. Listeners the adapter set
   * on those views stay on the views themselves; only the holder's references go.
   */
  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order bind filled them. A field added to bind needs a
    // matching line here, or the holder keeps that view after unbinding.
    target.mImageHead = null;
    target.mName = null;
    target.mTime = null;
    target.mFirstTitleTv = null;
    target.mTransferLayout = null;
    target.mBodyTv = null;
    target.mSingleIv = null;
    target.mGridView = null;
    target.mShowAllTv = null;
    target.mLocationTv = null;
    target.zan = null;
    target.share = null;
    target.comment = null;
    target.mShareTv = null;
    target.mZanTv = null;
    target.mZanImg = null;
    target.mCommentTv = null;
    target.mArrow = null;
    target.mClickLayout = null;
    target.textOther = null;
    target.fl_img = null;
    target.ll_video = null;
    target.img = null;
    target.btn_play = null;
    target.itemView = null;
    target.visiabile = null;
    target.mFavImage = null;
    target.findLine = null;
    target.mBigVipImg = null;
    target.mShowLayout = null;
    target.mTrasferEmptyTv = null;
    target.mRecommendLayout = null;
    target.mRecommendAvatar = null;
    target.mRecommendName = null;
    target.mRecommendDesc = null;
    target.mRecommendShopLayout = null;
    target.mShopAvatar = null;
    target.mRecommendShopName = null;
    target.mRecommendShopDetail = null;
    target.mShowBottomView = null;
    target.mRecommendBottomView = null;
  }
}
