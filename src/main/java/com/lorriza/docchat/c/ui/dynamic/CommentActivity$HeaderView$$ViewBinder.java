/*
 * Fills the fields of a CommentActivity.HeaderView from the views found under source and clears
 * them on unbind. Unlike the activity binder it implements ViewBinder directly, so no parent
 * binder runs first and only these fields are touched. Every lookup is required, so the header
 * layout must provide every id used here, including the recommend and recommend_shop blocks.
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

public class CommentActivity$HeaderView$$ViewBinder<T extends CommentActivity.HeaderView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair finds the view by id and casts it to the field's declared type; the quoted text
     * names the field in the exception thrown for a missing id or a wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Several field names differ from their ids, such as mHeadIv on iv_dynamic_image and
        // mFocusIv on fav_image, so renaming either side must keep the id in the pair.
        view = finder.findRequiredView(source, R.id.iv_dynamic_image, "field 'mHeadIv'");
        target.mHeadIv = finder.castView(view, R.id.iv_dynamic_image, "field 'mHeadIv'");
        view = finder.findRequiredView(source, R.id.tv_dynamic_name, "field 'mNameTv'");
        target.mNameTv = finder.castView(view, R.id.tv_dynamic_name, "field 'mNameTv'");
        view = finder.findRequiredView(source, R.id.tv_dynamic_time, "field 'mTimeTv'");
        target.mTimeTv = finder.castView(view, R.id.tv_dynamic_time, "field 'mTimeTv'");
        view = finder.findRequiredView(source, R.id.fav_image, "field 'mFocusIv'");
        target.mFocusIv = finder.castView(view, R.id.fav_image, "field 'mFocusIv'");
        // mFirstTitleTv reads the transfer_tv id, while mTrasferEmptyTv further down reads
        // transfer_empty; the two are separate views.
        view = finder.findRequiredView(source, R.id.transfer_tv, "field 'mFirstTitleTv'");
        target.mFirstTitleTv = finder.castView(view, R.id.transfer_tv, "field 'mFirstTitleTv'");
        view = finder.findRequiredView(source, R.id.text_layout, "field 'textLayout'");
        target.textLayout = finder.castView(view, R.id.text_layout, "field 'textLayout'");
        // mSingleIv and mImgGridView are filled from different ids, so both views must exist in
        // the header at once.
        view = finder.findRequiredView(source, R.id.single_iv, "field 'mSingleIv'");
        target.mSingleIv = finder.castView(view, R.id.single_iv, "field 'mSingleIv'");
        // The grid field's declared type decides the cast, so changing gv_dynamic to another
        // widget class needs the field changed too.
        view = finder.findRequiredView(source, R.id.gv_dynamic, "field 'mImgGridView'");
        target.mImgGridView = finder.castView(view, R.id.gv_dynamic, "field 'mImgGridView'");
        view = finder.findRequiredView(source, R.id.rl_video, "field 'mAllVideoLayout'");
        target.mAllVideoLayout = finder.castView(view, R.id.rl_video, "field 'mAllVideoLayout'");
        view = finder.findRequiredView(source, R.id.fl_img, "field 'mFlimg'");
        target.mFlimg = finder.castView(view, R.id.fl_img, "field 'mFlimg'");
        // mVideoImg binds the id img, and the lookup returns the first view with that id under
        // source, so the id must be unique within the header's view tree.
        view = finder.findRequiredView(source, R.id.img, "field 'mVideoImg'");
        target.mVideoImg = finder.castView(view, R.id.img, "field 'mVideoImg'");
        view = finder.findRequiredView(source, R.id.location, "field 'mLocationTv'");
        target.mLocationTv = finder.castView(view, R.id.location, "field 'mLocationTv'");
        view = finder.findRequiredView(source, R.id.body_text, "field 'mBodyTv'");
        target.mBodyTv = finder.castView(view, R.id.body_text, "field 'mBodyTv'");
        // vipMain and mShowLayout follow the same required lookup and cast as the fields above.
        view = finder.findRequiredView(source, R.id.vip_main, "field 'vipMain'");
        target.vipMain = finder.castView(view, R.id.vip_main, "field 'vipMain'");
        view = finder.findRequiredView(source, R.id.show_layout, "field 'mShowLayout'");
        target.mShowLayout = finder.castView(view, R.id.show_layout, "field 'mShowLayout'");
        view = finder.findRequiredView(source, R.id.transfer_empty, "field 'mTrasferEmptyTv'");
        target.mTrasferEmptyTv = finder.castView(view, R.id.transfer_empty, "field 'mTrasferEmptyTv'");
        // The recommend and recommend_shop ids are looked up the same way and are required
        // whatever the header later shows.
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
        // mShopAvatar drops the Recommend prefix that its neighbours carry, but it still reads
        // recommend_shop_avatar.
        view = finder.findRequiredView(source, R.id.recommend_shop_avatar, "field 'mShopAvatar'");
        target.mShopAvatar = finder.castView(view, R.id.recommend_shop_avatar, "field 'mShopAvatar'");
        view = finder.findRequiredView(source, R.id.recommend_shop_name, "field 'mRecommendShopName'");
        target.mRecommendShopName = finder.castView(view, R.id.recommend_shop_name, "field 'mRecommendShopName'");
        view = finder.findRequiredView(source, R.id.recommend_shop_detail, "field 'mRecommendShopDetail'");
        target.mRecommendShopDetail = finder.castView(view, R.id.recommend_shop_detail, "field 'mRecommendShopDetail'");
        // The two bottom views are kept as plain View fields, so they are assigned without a cast.
        view = finder.findRequiredView(source, R.id.show_bottom_view, "field 'mShowBottomView'");
        target.mShowBottomView = view;
        view = finder.findRequiredView(source, R.id.recommend_bottom_view, "field 'mRecommendBottomView'");
        target.mRecommendBottomView = view;
    }

    /**
     * Clears the same fields that bind set, in the same order, so the header stops holding its
     * views; a field added to bind needs a line here too.
     */
    @Override public void unbind(T target) {
        target.mHeadIv = null;
        target.mNameTv = null;
        target.mTimeTv = null;
        target.mFocusIv = null;
        target.mFirstTitleTv = null;
        target.textLayout = null;
        target.mSingleIv = null;
        target.mImgGridView = null;
        target.mAllVideoLayout = null;
        target.mFlimg = null;
        target.mVideoImg = null;
        target.mLocationTv = null;
        target.mBodyTv = null;
        target.vipMain = null;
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
