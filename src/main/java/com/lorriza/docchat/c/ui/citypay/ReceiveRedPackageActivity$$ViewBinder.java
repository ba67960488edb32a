/*
 * Wires ReceiveRedPackageActivity's views after the base top-bar binder has run. The name, avatar
 * and money views are looked up by id and cast into the activity's fields, and the wallet button
 * gets a debounced listener that calls the activity's onClick. unbind clears the three view fields
 * after the base unbind, so they stay null until the next bind.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class ReceiveRedPackageActivity$$ViewBinder<T extends ReceiveRedPackageActivity> extends BaseTopActivity$$ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
		target.mNameTv = finder.castView(view, R.id.name, "field 'mNameTv'");
		view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
		target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
		view = finder.findRequiredView(source, R.id.money, "field 'mMoneyTv'");
		target.mMoneyTv = finder.castView(view, R.id.money, "field 'mMoneyTv'");
		// findRequiredView fails when the layout lacks this id, so the layout must contain a
		// wallet button even though no field keeps it.
		view = finder.findRequiredView(source, R.id.my_wallet_btn, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					View p0) {
				target.onClick();
			}
		});
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		target.mNameTv = null;
		target.mAvatar = null;
		target.mMoneyTv = null;
	}
}
