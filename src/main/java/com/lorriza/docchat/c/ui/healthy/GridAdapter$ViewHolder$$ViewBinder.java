/*
 * Fills a GridAdapter row holder with the row's body layout, amount text and detail text, looked
 * up in the inflated row view; unbind nulls all three references.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class GridAdapter$ViewHolder$$ViewBinder<T extends GridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each lookup is required, so a row layout missing any of these ids fails at bind time,
        // and the quoted field name appears in the error message.
        view = finder.findRequiredView(source, R.id.body, "field 'mBodyLayout'");
        target.mBodyLayout = finder.castView(view, R.id.body, "field 'mBodyLayout'");
        view = finder.findRequiredView(source, R.id.money, "field 'mMoneyTv'");
        target.mMoneyTv = finder.castView(view, R.id.money, "field 'mMoneyTv'");
        view = finder.findRequiredView(source, R.id.detail, "field 'mDetailTv'");
        target.mDetailTv = finder.castView(view, R.id.detail, "field 'mDetailTv'");
    }

    @Override
    public void unbind(T target) {

        target.mBodyLayout = null;
        target.mMoneyTv = null;
        target.mDetailTv = null;
    }
}
