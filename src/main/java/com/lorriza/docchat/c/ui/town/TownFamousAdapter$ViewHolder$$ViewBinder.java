/*
 * Binds the seven views of a TownFamousAdapter row to its holder: avatar, VIP badge, name,
 * description, follow icon, the clickable left area and the top divider line. Each id is required,
 * so a layout lacking one fails at bind time with the quoted field name in the message. unbind
 * sets every field back to null.
 */
package com.lorriza.docchat.c.ui.town;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class TownFamousAdapter$ViewHolder$$ViewBinder<T extends TownFamousAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.big_vip, "field 'mBigVipImage'");
        target.mBigVipImage = finder.castView(view, R.id.big_vip, "field 'mBigVipImage'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.desc, "field 'mDescTv'");
        target.mDescTv = finder.castView(view, R.id.desc, "field 'mDescTv'");
        view = finder.findRequiredView(source, R.id.focus, "field 'mFocusTv'");
        target.mFocusTv = finder.castView(view, R.id.focus, "field 'mFocusTv'");
        // left_layout and top_line are stored as plain View with no cast, because the adapter only
        // sets a tag and listener on the first and visibility on the second.
        view = finder.findRequiredView(source, R.id.left_layout, "field 'mLeftLayout'");
        target.mLeftLayout = view;
        view = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
        target.mTopLine = view;
    }

    @Override public void unbind(T target) {

        target.mAvatar = null;
        target.mBigVipImage = null;
        target.mTitleTv = null;
        target.mDescTv = null;
        target.mFocusTv = null;
        target.mLeftLayout = null;
        target.mTopLine = null;
    }
}
