/*
 * Copies the two header views of a MessageFragment layout into its fields when bound, and clears
 * both fields when unbound. findRequiredView fails if either id is absent. Only the title is cast,
 * because mTopLeftTv is a plain View.
 */
package com.lorriza.docchat.c.ui.index;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTv'");
        target.mTopTitleTv = finder.castView(view, R.id.top_title, "field 'mTopTitleTv'");
        view = finder.findRequiredView(source, R.id.top_left, "field 'mTopLeftTv'");
        target.mTopLeftTv = view;
    }

    @Override public void unbind(T target) {
        target.mTopTitleTv = null;
        target.mTopLeftTv = null;
    }
}
