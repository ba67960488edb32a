/*
 * Connects the views in FindAndAttentionFragment's layout to the fragment's fields and passes
 * page-selection and click events on to the fragment's own methods. bind looks up each view by id
 * and fails if one is missing. Fields are read after bind has run. unbind clears the four view
 * fields but removes no listeners.
 */
package com.lorriza.docchat.c.ui.index;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

public class FindAndAttentionFragment$$ViewBinder<T extends com.lorriza.docchat.c.ui.index.FindAndAttentionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    // The description names both the field and the method, so an error about a missing view
    // reports every use of it.
    view = finder.findRequiredView(source, R.id.my_doctor_viewpager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = finder.castView(view, R.id.my_doctor_viewpager, "field 'mViewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {

      }

      @Override
      public void onPageScrollStateChanged(int p0) {

      }
    });
    view = finder.findRequiredView(source, R.id.red_circle, "field 'mRedCircle'");
    target.mRedCircle = finder.castView(view, R.id.red_circle, "field 'mRedCircle'");
    view = finder.findRequiredView(source, R.id.msg_status, "field 'mMsgStatus' and method 'onClick'");
    target.mMsgStatus = finder.castView(view, R.id.msg_status, "field 'mMsgStatus'");
    // ButterKnife's debouncing listener filters out rapid repeat clicks before it calls doClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // publish_message and add_friend have no field; only their clicks are wired. All three
    // clickable views call the same target.onClick, which has to tell them apart by the view it
    // receives.
    view = finder.findRequiredView(source, R.id.publish_message, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_friend, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only views held in fields are cleared here, so publish_message and add_friend need no step.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRedCircle = null;
    target.mMsgStatus = null;
  }
}
