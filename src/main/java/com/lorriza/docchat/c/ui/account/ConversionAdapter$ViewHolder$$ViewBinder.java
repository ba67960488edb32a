/*
 * Fills a list row's holder with its views: bind looks up the two text views by id and casts them,
 * and stores the two divider views as plain View fields. unbind sets all four to null. The
 * adapter's getView relies on these fields being set for each row it builds.
 */
package com.lorriza.docchat.c.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class ConversionAdapter$ViewHolder$$ViewBinder<T extends com.lorriza.docchat.c.ui.account.ConversionAdapter.ViewHolder>
		 implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
		target.mTv = finder.castView(view, R.id.tv, "field 'mTv'");
		view = finder.findRequiredView(source, R.id.tv_2, "field 'mTv2'");
		target.mTv2 = finder.castView(view, R.id.tv_2, "field 'mTv2'");
		view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
		target.mLine1 = view;
		view = finder.findRequiredView(source, R.id.line_btm, "field 'mLineBtm'");
		target.mLineBtm = view;
	}

	@Override
	public void unbind(T target) {

		target.mTv = null;
		target.mTv2 = null;
		target.mLine1 = null;
		target.mLineBtm = null;
	}
}
