/*
 * Binds the five text views of the favorited-income detail screen into an
 * IncomeByFavoritedActivity, on top of the parent binder's work. Each view is found by id and cast
 * into its field, and there is no click handler. unbind calls the parent and then nulls exactly
 * the fields bind filled.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class IncomeByFavoritedActivity$$ViewBinder<T extends IncomeByFavoritedActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Every lookup is required, so the layout must carry all five ids or binding fails naming
        // the listed field.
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
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // These five assignments mirror the fields set in bind, so a field added there needs
        // clearing here too.
        target.mOrderIdTextView = null;
        target.mTimeTextView = null;
        target.mPatientNameTextView = null;
        target.mIncomeTextView = null;
        target.mFavTitleTv = null;
    }
}
