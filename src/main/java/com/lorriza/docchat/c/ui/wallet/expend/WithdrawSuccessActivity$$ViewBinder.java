/*
 * Binds the withdrawal-success screen's three text views and its submit button into a
 * WithdrawSuccessActivity, after the parent binder has handled the base screen. bind looks up each
 * view by id, casts it into the matching field, and hooks the button to the activity's onClick.
 * unbind calls the parent first and then clears the same three fields.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class WithdrawSuccessActivity$$ViewBinder<T extends WithdrawSuccessActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails if the id is absent, and the quoted text names the member being
        // bound in that error, so the layout must contain all three ids plus submit.
        view = finder.findRequiredView(source, R.id.account_type, "field 'mAccountTypeTextView'");
        target.mAccountTypeTextView = finder.castView(view, R.id.account_type, "field 'mAccountTypeTextView'");
        view = finder.findRequiredView(source, R.id.account, "field 'mAccountTextView'");
        target.mAccountTextView = finder.castView(view, R.id.account, "field 'mAccountTextView'");
        view = finder.findRequiredView(source, R.id.amount, "field 'mWithdrawMoneyTextView'");
        target.mWithdrawMoneyTextView = finder.castView(view, R.id.amount, "field 'mWithdrawMoneyTextView'");
        view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
        // The ButterKnife debouncing listener drops repeated rapid clicks, then hands the
        // surviving click and its view to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only the fields are cleared here; the click listener set in bind stays on the submit
        // view.
        target.mAccountTypeTextView = null;
        target.mAccountTextView = null;
        target.mWithdrawMoneyTextView = null;
    }
}
