/*
 * Binds the six views of a search result row into a SearchDetailAdapter.ViewHolder, and unbind
 * nulls them.
 */
package com.lorriza.docchat.c.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class SearchDetailAdapter$ViewHolder$$ViewBinder<T extends SearchDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each lookup uses findRequiredView, which throws if the row layout lacks that id.
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.message, "field 'message'");
        target.message = finder.castView(view, R.id.message, "field 'message'");
        view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomView'");
        // The two divider views are stored as plain Views, without a cast.
        target.mBottomView = view;
        view = finder.findRequiredView(source, R.id.bottom_padding_line, "field 'mBottomPaddingView'");
        target.mBottomPaddingView = view;
        view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImg'");
        target.mBigVipImg = finder.castView(view, R.id.big_vip, "field 'mBigVipImg'");
    }

    @Override public void unbind(T target) {

        // Only the holder's references are cleared; the views themselves are left unchanged.
        target.avatar = null;
        target.name = null;
        target.message = null;
        target.mBottomView = null;
        target.mBottomPaddingView = null;
        target.mBigVipImg = null;
    }
}
