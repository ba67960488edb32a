/*
 * Wires the address-book fragment's views and callbacks. bind looks up each required view in the
 * source by id, casts it and stores it in the target's fields. It also routes page selection and
 * debounced clicks to the target's onPageSelected and onClick, and unbind clears the four view
 * fields again. Each description string names the field or method that needs the view.
 */
package com.lorriza.docchat.c.ui.index;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;

public class AddressBookFragment$$ViewBinder<T extends com.lorriza.docchat.c.ui.index.AddressBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup of the pager serves both the field and the page-change callback.
    view = finder.findRequiredView(source, R.id.my_doctor_viewpager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = finder.castView(view, R.id.my_doctor_viewpager, "field 'mViewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int p0) {
      }
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }
      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_doctor_rg, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.my_doctor_rg, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.my_doctor_radio_left, "field 'mRadioButtonLeft' and method 'onClick'");
    target.mRadioButtonLeft = finder.castView(view, R.id.my_doctor_radio_left, "field 'mRadioButtonLeft'");
    // The debouncing listener suppresses a click that follows another too closely before the
    // target's onClick sees it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_doctor_radio_right, "field 'mRadioButtonRight' and method 'onClick'");
    target.mRadioButtonRight = finder.castView(view, R.id.my_doctor_radio_right, "field 'mRadioButtonRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // Search and phone-list views get a click handler but no field, so unbind has nothing to clear
    // for them. All four click targets share target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.native_phonelist, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; listeners set during bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mRadioGroup = null;
    target.mRadioButtonLeft = null;
    target.mRadioButtonRight = null;
  }
}
