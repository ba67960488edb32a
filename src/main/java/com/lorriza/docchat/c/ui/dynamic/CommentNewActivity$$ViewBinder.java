/*
 * Binds the views of CommentNewActivity's layout to its fields and routes their clicks to one
 * handler. bind first runs the superclass binding, then for each id looks the view up through the
 * Finder, casts it to the field's type where that type is narrower than View, stores it on the
 * target, and for clickable ids attaches a listener that forwards to target.onViewClicked. unbind
 * runs the superclass unbind and then sets each field that bind assigned back to null. bind needs
 * the activity's content view in place, because every lookup here is a required one.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

/**
 * Extends the base screen's binder so the fields inherited from BaseTopActivity are bound by the
 * same bind and unbind calls as the fields declared here.
 */
public class CommentNewActivity$$ViewBinder<T extends CommentNewActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * The one View local is reused for each id in turn. The description string passed to each lookup
   * names the field and method it serves, and the Finder uses it to report which binding failed
   * when the id cannot be found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binding runs first, so the base screen's views exist before any listener
    // below can fire.
    super.bind(finder, target, source);

    View view;
    // The commit button gets both a field and a click listener. Its click reaches onViewClicked,
    // which switches on the view id to post a comment.
    view = finder.findRequiredView(source, R.id.commit, "field 'mCommitBtn' and method 'onViewClicked'");
    target.mCommitBtn = finder.castView(view, R.id.commit, "field 'mCommitBtn'");
    // A debouncing listener drops repeated taps that arrive too close together before it calls
    // doClick, so one quick double tap does not post a comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input field gets no listener here. Its text watcher and layout listener are attached in
    // CommentNewActivity.onCreate.
    view = finder.findRequiredView(source, R.id.input, "field 'mInputEt'");
    target.mInputEt = finder.castView(view, R.id.input, "field 'mInputEt'");
    view = finder.findRequiredView(source, R.id.iv_dynamic_image, "field 'mImageHead' and method 'onViewClicked'");
    target.mImageHead = finder.castView(view, R.id.iv_dynamic_image, "field 'mImageHead'");
    // Avatar and name clicks go to the same onViewClicked case, which opens the author's profile.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dynamic_name, "field 'mName' and method 'onViewClicked'");
    target.mName = finder.castView(view, R.id.tv_dynamic_name, "field 'mName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dynamic_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_dynamic_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.body_text, "field 'mBodyTv' and method 'onViewClicked'");
    target.mBodyTv = finder.castView(view, R.id.body_text, "field 'mBodyTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.single_iv, "field 'mSingleIv' and method 'onViewClicked'");
    target.mSingleIv = finder.castView(view, R.id.single_iv, "field 'mSingleIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image grid gets no click listener here. Its item clicks are set in initHeader once the
    // pictures are known.
    view = finder.findRequiredView(source, R.id.gv_dynamic, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_dynamic, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocationTv' and method 'onViewClicked'");
    target.mLocationTv = finder.castView(view, R.id.location, "field 'mLocationTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zan, "field 'zan' and method 'onViewClicked'");
    // zan is declared as a plain View, so the view is stored without a cast. The same holds for
    // share, comment, the two underline views, the two empty-list placeholders and the content
    // layout.
    target.zan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ScrollView is only stored here.
    view = finder.findRequiredView(source, R.id.my_scroll, "field 'mScroll'");
    target.mScroll = finder.castView(view, R.id.my_scroll, "field 'mScroll'");
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment, "field 'comment' and method 'onViewClicked'");
    target.comment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_tv, "field 'mShareTv'");
    target.mShareTv = finder.castView(view, R.id.share_tv, "field 'mShareTv'");
    view = finder.findRequiredView(source, R.id.zan_tv, "field 'mZanTv'");
    target.mZanTv = finder.castView(view, R.id.zan_tv, "field 'mZanTv'");
    view = finder.findRequiredView(source, R.id.zan_img, "field 'mZanImage'");
    target.mZanImage = finder.castView(view, R.id.zan_img, "field 'mZanImage'");
    view = finder.findRequiredView(source, R.id.comment_tv, "field 'mCommentTv'");
    target.mCommentTv = finder.castView(view, R.id.comment_tv, "field 'mCommentTv'");
    view = finder.findRequiredView(source, R.id.first_title, "field 'mFirstTitleTv'");
    target.mFirstTitleTv = finder.castView(view, R.id.first_title, "field 'mFirstTitleTv'");
    view = finder.findRequiredView(source, R.id.fav_image, "field 'mFavImage' and method 'onViewClicked'");
    target.mFavImage = finder.castView(view, R.id.fav_image, "field 'mFavImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From this id on, most views are only stored, because the activity changes their visibility,
    // text or adapters itself.
    view = finder.findRequiredView(source, R.id.text_layout, "field 'textLayout'");
    target.textLayout = finder.castView(view, R.id.text_layout, "field 'textLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_view_zan, "field 'listViewZan'");
    target.listViewZan = finder.castView(view, R.id.list_view_zan, "field 'listViewZan'");
    // The swipe layout's refresh listener is installed by the activity in setListViewActions, not
    // here.
    view = finder.findRequiredView(source, R.id.index_swiper, "field 'mIndexSwiper'");
    target.mIndexSwiper = finder.castView(view, R.id.index_swiper, "field 'mIndexSwiper'");
    view = finder.findRequiredView(source, R.id.comment_tv2, "field 'mCommentTv2'");
    target.mCommentTv2 = finder.castView(view, R.id.comment_tv2, "field 'mCommentTv2'");
    view = finder.findRequiredView(source, R.id.comment_line, "field 'mCommentLine'");
    target.mCommentLine = view;
    view = finder.findRequiredView(source, R.id.zan_tv2, "field 'mZanTv2'");
    target.mZanTv2 = finder.castView(view, R.id.zan_tv2, "field 'mZanTv2'");
    view = finder.findRequiredView(source, R.id.zan_line, "field 'mZanLine'");
    target.mZanLine = view;
    view = finder.findRequiredView(source, R.id.comment_null, "field 'mCommentNullTv'");
    target.mCommentNullTv = view;
    view = finder.findRequiredView(source, R.id.zan_null, "field 'mZanNullTv'");
    target.mZanNullTv = view;
    view = finder.findRequiredView(source, R.id.father_layout, "field 'mFatherLayout'");
    target.mFatherLayout = finder.castView(view, R.id.father_layout, "field 'mFatherLayout'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
    // The video container is both stored and clickable. Its click starts playback of the url
    // prepared in initHeader.
    view = finder.findRequiredView(source, R.id.rl_video, "field 'mAllVideoLayout' and method 'onViewClicked'");
    target.mAllVideoLayout = finder.castView(view, R.id.rl_video, "field 'mAllVideoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img, "field 'mVideoImg'");
    target.mVideoImg = finder.castView(view, R.id.img, "field 'mVideoImg'");
    view = finder.findRequiredView(source, R.id.fl_img, "field 'mFlimg'");
    target.mFlimg = finder.castView(view, R.id.fl_img, "field 'mFlimg'");
    // The comment tab has no field, only a listener. onViewClicked uses its id to switch the
    // visible list to comments.
    view = finder.findRequiredView(source, R.id.comment_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The like tab likewise has only a listener, which switches the visible list to likes.
    view = finder.findRequiredView(source, R.id.zan_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * unbind runs the superclass unbind first and then nulls the same fields that bind filled here.
   * The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCommitBtn = null;
    target.mInputEt = null;
    target.mImageHead = null;
    target.mName = null;
    target.mTime = null;
    target.mBodyTv = null;
    target.mSingleIv = null;
    target.mGridView = null;
    target.mLocationTv = null;
    target.zan = null;
    target.mScroll = null;
    target.share = null;
    target.comment = null;
    target.mShareTv = null;
    target.mZanTv = null;
    target.mZanImage = null;
    target.mCommentTv = null;
    target.mFirstTitleTv = null;
    target.mFavImage = null;
    target.textLayout = null;
    target.listView = null;
    target.listViewZan = null;
    target.mIndexSwiper = null;
    target.mCommentTv2 = null;
    target.mCommentLine = null;
    target.mZanTv2 = null;
    target.mZanLine = null;
    target.mCommentNullTv = null;
    target.mZanNullTv = null;
    target.mFatherLayout = null;
    target.mContentLayout = null;
    target.mAllVideoLayout = null;
    target.mVideoImg = null;
    target.mFlimg = null;
  }
}
