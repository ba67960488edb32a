/*
 * Wires the comment screen's views into CommentActivity fields and releases them again. bind first
 * lets the base top-bar binder fill its own fields, then looks up each id under source and assigns
 * it. unbind clears the base fields first, then these. Every lookup is required, so the activity
 * layout must contain every id listed, and fields assigned without castView are declared as plain
 * View.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;

public class CommentActivity$$ViewBinder<T extends CommentActivity> extends BaseTopActivity$$ViewBinder<T> {
    /**
     * findRequiredView throws with the quoted field description when an id is absent, and castView
     * reports the same description if the view is not of the field's declared type, so a layout
     * mismatch names the field.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The list, input box, commit button and swipe layout are cast to their declared field
        // types, so changing a widget class in the layout needs the field type changed too.
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.input, "field 'mInputEt'");
        target.mInputEt = finder.castView(view, R.id.input, "field 'mInputEt'");
        view = finder.findRequiredView(source, R.id.commit, "field 'mCommitBtn'");
        target.mCommitBtn = finder.castView(view, R.id.commit, "field 'mCommitBtn'");
        view = finder.findRequiredView(source, R.id.index_swiper, "field 'mIndexSwiper'");
        target.mIndexSwiper = finder.castView(view, R.id.index_swiper, "field 'mIndexSwiper'");
        // These three views are kept as plain View fields, so they are assigned straight from the
        // lookup with no cast.
        view = finder.findRequiredView(source, R.id.invis, "field 'invis'");
        target.invis = view;
        view = finder.findRequiredView(source, R.id.c_layout, "field 'mClayout'");
        target.mClayout = view;
        view = finder.findRequiredView(source, R.id.z_layout, "field 'mZlayout'");
        target.mZlayout = view;
        // c_tv2 and z_tv2 are separate ids from comment_tv and zan_tv further down, so each field
        // reads its own view.
        view = finder.findRequiredView(source, R.id.c_tv2, "field 'mCTv2'");
        target.mCTv2 = finder.castView(view, R.id.c_tv2, "field 'mCTv2'");
        view = finder.findRequiredView(source, R.id.z_tv2, "field 'mZTv2'");
        target.mZTv2 = finder.castView(view, R.id.z_tv2, "field 'mZTv2'");
        view = finder.findRequiredView(source, R.id.c_line, "field 'mCLine'");
        target.mCLine = view;
        view = finder.findRequiredView(source, R.id.z_line, "field 'mZline'");
        target.mZline = view;
        // showNumView and showCommentView are plain View fields; showCommentView is bound from the
        // id write, not from an id matching its name.
        view = finder.findRequiredView(source, R.id.show_num, "field 'showNumView'");
        target.showNumView = view;
        view = finder.findRequiredView(source, R.id.write, "field 'showCommentView'");
        target.showCommentView = view;
        view = finder.findRequiredView(source, R.id.m_parent, "field 'mParentView'");
        target.mParentView = view;
        // mCommentTv here reads comment_tv, while the tab header binder fills its own mCommentTv
        // from comment_tv2; the two fields belong to different objects.
        view = finder.findRequiredView(source, R.id.comment_tv, "field 'mCommentTv'");
        target.mCommentTv = finder.castView(view, R.id.comment_tv, "field 'mCommentTv'");
        view = finder.findRequiredView(source, R.id.share_tv, "field 'mShareTv'");
        target.mShareTv = finder.castView(view, R.id.share_tv, "field 'mShareTv'");
        view = finder.findRequiredView(source, R.id.zan_tv, "field 'mZanTv'");
        target.mZanTv = finder.castView(view, R.id.zan_tv, "field 'mZanTv'");
        // The zan, share and comment ids are cast to the field types they feed, for example
        // mZanLinear takes the id zan.
        view = finder.findRequiredView(source, R.id.zan_img, "field 'mZanImage'");
        target.mZanImage = finder.castView(view, R.id.zan_img, "field 'mZanImage'");
        view = finder.findRequiredView(source, R.id.zan, "field 'mZanLinear'");
        target.mZanLinear = finder.castView(view, R.id.zan, "field 'mZanLinear'");
        view = finder.findRequiredView(source, R.id.share, "field 'mShareLinear'");
        target.mShareLinear = finder.castView(view, R.id.share, "field 'mShareLinear'");
        view = finder.findRequiredView(source, R.id.comment, "field 'mCommentLinear'");
        target.mCommentLinear = finder.castView(view, R.id.comment, "field 'mCommentLinear'");
    }

    /**
     * Nulls every field bound above so the activity stops holding its views after unbinding; any
     * id added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mListView = null;
        target.mInputEt = null;
        target.mCommitBtn = null;
        target.mIndexSwiper = null;
        target.invis = null;
        target.mClayout = null;
        target.mZlayout = null;
        target.mCTv2 = null;
        target.mZTv2 = null;
        target.mCLine = null;
        target.mZline = null;
        target.showNumView = null;
        target.showCommentView = null;
        target.mParentView = null;
        target.mCommentTv = null;
        target.mShareTv = null;
        target.mZanTv = null;
        target.mZanImage = null;
        target.mZanLinear = null;
        target.mShareLinear = null;
        target.mCommentLinear = null;
    }
}
