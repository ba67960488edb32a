/*
 * Binds MyEvalDetailActivity's views with ButterKnife. bind looks up ten views by resource id in
 * the source, casts each one to its field's type and stores it on the target. The more_detail and
 * submit views also get click listeners that forward to target.onClick. unbind sets the same ten
 * fields back to null. Both methods call the superclass first, so BaseTopActivity's own views are
 * bound and released along with these.
 */
package com.lorriza.docchat.c.ui.evaluate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.c.view.FlowLayout;
import com.lorriza.docchat.c.view.KurtRatingBar;

public class MyEvalDetailActivity$$ViewBinder<T extends MyEvalDetailActivity>
        extends BaseTopActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base class binds its title-bar views before this class's fields, so a missing base
        // view fails before any field here is assigned.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the layout has no view with this id, so every field below is
        // non-null after bind returns; the quoted text only labels that error.
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
        target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
        view = finder.findRequiredView(source, R.id.nameAndNum, "field 'mNameNumTv'");
        target.mNameNumTv = finder.castView(view, R.id.nameAndNum, "field 'mNameNumTv'");
        view = finder.findRequiredView(source, R.id.create_time, "field 'mCreateTimeTv'");
        target.mCreateTimeTv = finder.castView(view, R.id.create_time, "field 'mCreateTimeTv'");
        view = finder.findRequiredView(source, R.id.call_img, "field 'mCallImgIv'");
        target.mCallImgIv = finder.castView(view, R.id.call_img, "field 'mCallImgIv'");
        view = finder.findRequiredView(source, R.id.talk_time, "field 'mTalkTimeTv'");
        target.mTalkTimeTv = finder.castView(view, R.id.talk_time, "field 'mTalkTimeTv'");
        // The label names both the field and the click method because this one view serves both.
        view = finder.findRequiredView(source, R.id.more_detail, "field 'mMoreDetailTv' and method 'onClick'");
        target.mMoreDetailTv = finder.castView(view, R.id.more_detail, "field 'mMoreDetailTv'");
        // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
        target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
        view = finder.findRequiredView(source, R.id.flow_layout, "field 'mFlowLayout'");
        target.mFlowLayout = finder.castView(view, R.id.flow_layout, "field 'mFlowLayout'");
        view = finder.findRequiredView(source, R.id.reply_tv, "field 'mReplyTv'");
        target.mReplyTv = finder.castView(view, R.id.reply_tv, "field 'mReplyTv'");
        // Submit is bound the same way as more_detail, as a field and a click target that share
        // one onClick.
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitTv' and method 'onClick'");
        target.mSubmitTv = finder.castView(view, R.id.submit, "field 'mSubmitTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to its views; any use of them after
        // unbind sees null.
        super.unbind(target);

        target.mAvatarIv = null;
        target.mNameNumTv = null;
        target.mCreateTimeTv = null;
        target.mCallImgIv = null;
        target.mTalkTimeTv = null;
        target.mMoreDetailTv = null;
        target.mRatingBar = null;
        target.mFlowLayout = null;
        target.mReplyTv = null;
        target.mSubmitTv = null;
    }
}
