/*
 * Binds the activity's filter header, category lists, sort list and the navigation and search
 * buttons from the layout to its fields. Clicks on seven of these views are routed to the
 * activity's onClick. bind runs the base binder first and then looks up each view by id. unbind
 * clears the base class's views and then the eight fields set here.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

/**
 * The type parameter lets a subclass of VipAreaActivity reuse this binder, because every field and
 * onClick are reached through the target.
 */
public class VipAreaActivity$$ViewBinder<T extends VipAreaActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so the inherited top-bar views are bound before this class's
        // own views.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string names the field and method in that error, so a layout change shows up at bind
        // time rather than later as a null field.
        view = finder.findRequiredView(source, R.id.city, "field 'mCityTv' and method 'onClick'");
        target.mCityTv = finder.castView(view, R.id.city, "field 'mCityTv'");
        // DebouncingOnClickListener drops rapid repeat clicks before doClick, so a double tap on
        // the city label opens only one picker.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.classity_layout, "field 'mClassityLayout' and method 'onClick'");
        target.mClassityLayout = finder.castView(view, R.id.classity_layout, "field 'mClassityLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.sort_layout, "field 'mSortLayout' and method 'onClick'");
        target.mSortLayout = finder.castView(view, R.id.sort_layout, "field 'mSortLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // These five views are fields only, with no click binding. Taps on their rows are handled
        // by the item listeners that the activity attaches in initListener.
        view = finder.findRequiredView(source, R.id.first_type, "field 'mFirstLv'");
        target.mFirstLv = finder.castView(view, R.id.first_type, "field 'mFirstLv'");
        view = finder.findRequiredView(source, R.id.second_type, "field 'mSecondLv'");
        target.mSecondLv = finder.castView(view, R.id.second_type, "field 'mSecondLv'");
        view = finder.findRequiredView(source, R.id.sort, "field 'mSortTv'");
        target.mSortTv = finder.castView(view, R.id.sort, "field 'mSortTv'");
        view = finder.findRequiredView(source, R.id.classity, "field 'mClassItyTv'");
        target.mClassItyTv = finder.castView(view, R.id.classity, "field 'mClassItyTv'");
        view = finder.findRequiredView(source, R.id.sort_list, "field 'mSortLv'");
        target.mSortLv = finder.castView(view, R.id.sort_list, "field 'mSortLv'");
        // These four views get a click binding but are not stored as fields. The activity tells
        // them apart by view id inside onClick.
        view = finder.findRequiredView(source, R.id.top_left_new, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.classity_father, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.sort_father, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the fields assigned in bind are cleared here. The click listeners stay attached to
        // their views.
        super.unbind(target);
        target.mCityTv = null;
        target.mClassityLayout = null;
        target.mSortLayout = null;
        target.mFirstLv = null;
        target.mSecondLv = null;
        target.mSortTv = null;
        target.mClassItyTv = null;
        target.mSortLv = null;
    }
}
