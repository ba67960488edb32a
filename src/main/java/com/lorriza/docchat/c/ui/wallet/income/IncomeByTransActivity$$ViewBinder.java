/*
 * Binds seven text views and a clickable doc_info view into an IncomeByTransActivity, after the
 * parent binder. Each text view is found by id and cast into its field. The doc_info click is
 * forwarded to the activity's no-argument onClick. unbind calls the parent and then nulls the
 * seven fields.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class IncomeByTransActivity$$ViewBinder<T extends IncomeByTransActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderIdTextView'");
        target.mOrderIdTextView = finder.castView(view, R.id.order_id, "field 'mOrderIdTextView'");
        view = finder.findRequiredView(source, R.id.create_time, "field 'mTimeTextView'");
        target.mTimeTextView = finder.castView(view, R.id.create_time, "field 'mTimeTextView'");
        view = finder.findRequiredView(source, R.id.patient_name, "field 'mPatientNameTextView'");
        target.mPatientNameTextView = finder.castView(view, R.id.patient_name, "field 'mPatientNameTextView'");
        view = finder.findRequiredView(source, R.id.income, "field 'mIncomeTextView'");
        target.mIncomeTextView = finder.castView(view, R.id.income, "field 'mIncomeTextView'");
        view = finder.findRequiredView(source, R.id.fav_title, "field 'mFavTitleTv'");
        target.mFavTitleTv = finder.castView(view, R.id.fav_title, "field 'mFavTitleTv'");
        // Like the others, these lookups are required, so the layout must contain daihao and
        // beizhu.
        view = finder.findRequiredView(source, R.id.daihao, "field 'mDaiHaoTv'");
        target.mDaiHaoTv = finder.castView(view, R.id.daihao, "field 'mDaiHaoTv'");
        view = finder.findRequiredView(source, R.id.beizhu, "field 'mBeiZhuTv'");
        target.mBeiZhuTv = finder.castView(view, R.id.beizhu, "field 'mBeiZhuTv'");
        // The doc_info view is looked up only to attach the listener and is not stored in any
        // field.
        view = finder.findRequiredView(source, R.id.doc_info, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, because the target's onClick takes no
                // arguments.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only the fields are cleared; the doc_info listener stays attached.
        target.mOrderIdTextView = null;
        target.mTimeTextView = null;
        target.mPatientNameTextView = null;
        target.mIncomeTextView = null;
        target.mFavTitleTv = null;
        target.mDaiHaoTv = null;
        target.mBeiZhuTv = null;
    }
}
