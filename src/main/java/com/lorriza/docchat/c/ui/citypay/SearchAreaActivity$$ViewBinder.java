/*
 * Binds SearchAreaActivity's search box into its mSearchEt field and gives the cancel view a
 * debounced listener that calls the activity's onClick, after the base top-bar binding. unbind
 * clears only mSearchEt.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class SearchAreaActivity$$ViewBinder<T extends SearchAreaActivity> extends BaseTopActivity$$ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
		target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
		// The cancel view is looked up only to attach the listener, so no field holds it and
		// unbind has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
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

		target.mSearchEt = null;
	}
}
