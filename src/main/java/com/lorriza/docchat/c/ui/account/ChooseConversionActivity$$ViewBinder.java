/*
 * Connects the topic-picker screen's layout to its activity. After the base class binds its own
 * views, bind looks up each required view by id, casts it to the field's type and stores it on the
 * target. It then wires listeners that forward to the activity: text changes in the search field
 * go to inputNewPassword, and taps on the del and cancel views go to onViewClicked through a
 * debouncing click listener. unbind clears the same seven fields after the base class unbinds, and
 * it leaves the listeners attached.
 */
package com.lorriza.docchat.c.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class ChooseConversionActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.account.ChooseConversionActivity>
		extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The base binder runs first, so the inherited views are in place before this screen's own
		// fields are set.
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'");
		target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
		view = finder.findRequiredView(source, R.id.used_tv, "field 'mUsedTv'");
		target.mUsedTv = finder.castView(view, R.id.used_tv, "field 'mUsedTv'");
		view = finder.findRequiredView(source, R.id.used_listview, "field 'mUsedLv'");
		target.mUsedLv = finder.castView(view, R.id.used_listview, "field 'mUsedLv'");
		view = finder.findRequiredView(source, R.id.hot_tv, "field 'mHotTv'");
		target.mHotTv = finder.castView(view, R.id.hot_tv, "field 'mHotTv'");
		view = finder.findRequiredView(source, R.id.hot_listview, "field 'mHotLv'");
		target.mHotLv = finder.castView(view, R.id.hot_listview, "field 'mHotLv'");
		view = finder.findRequiredView(source, R.id.search_listview, "field 'mSearchLv'");
		target.mSearchLv = finder.castView(view, R.id.search_listview, "field 'mSearchLv'");
		// The description names both the field and the handler, so a missing search_et view is
		// reported against both.
		view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt' and method 'inputNewPassword'");
		target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
		((TextView) view).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				target.inputNewPassword(charSequence);
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		// del and cancel share one handler, which tells them apart by view id.
		view = finder.findRequiredView(source, R.id.del, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		// Clearing the fields lets the views be released; any code that reads them after unbind
		// gets null.
		target.mScrollView = null;
		target.mUsedTv = null;
		target.mUsedLv = null;
		target.mHotTv = null;
		target.mHotLv = null;
		target.mSearchLv = null;
		target.mSearchEt = null;
	}
}
