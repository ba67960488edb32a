/*
 * Binds the comment_* and zan_* tab views of CommentActivity.TabHeaderView to its fields through
 * required lookups, and clears them on unbind.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class CommentActivity$TabHeaderView$$ViewBinder<T extends CommentActivity.TabHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Layouts and lines are plain View fields; only the two text views are cast, and their ids
        // end in 2, which keeps them apart from the activity's own comment_tv and zan_tv.
        view = finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'");
        target.mCommentLayout = view;
        view = finder.findRequiredView(source, R.id.comment_tv2, "field 'mCommentTv'");
        target.mCommentTv = finder.castView(view, R.id.comment_tv2, "field 'mCommentTv'");
        view = finder.findRequiredView(source, R.id.comment_line, "field 'mCommentLine'");
        target.mCommentLine = view;
        view = finder.findRequiredView(source, R.id.zan_layout, "field 'mZanLayout'");
        target.mZanLayout = view;
        view = finder.findRequiredView(source, R.id.zan_tv2, "field 'mZanTv'");
        target.mZanTv = finder.castView(view, R.id.zan_tv2, "field 'mZanTv'");
        view = finder.findRequiredView(source, R.id.zan_line, "field 'mZanLine'");
        target.mZanLine = view;
    }

    /**
     * Nulls each field set by bind.
     */
    @Override public void unbind(T target) {
        target.mCommentLayout = null;
        target.mCommentTv = null;
        target.mCommentLine = null;
        target.mZanLayout = null;
        target.mZanTv = null;
        target.mZanLine = null;
    }
}
