/*
 * Wires the fragment's layout into its fields and its click handler. bind looks up each view by
 * resource ID in the source, casts it to the field's declared type and stores it on the target.
 * Six of the views also get a debounced listener that forwards every tap to the target's single
 * onClick, which tells the views apart by ID. unbind clears the thirteen view fields again, so
 * they must not be used after it until bind runs once more.
 */
package com.lorriza.docchat.c.ui.index;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.view.CirclePageIndicator;
import com.lorriza.docchat.c.view.MyScrollView;
import com.lorriza.docchat.c.view.viewpager.AutoScrollViewPager;

public class RecentFragment$$ViewBinder<T extends com.lorriza.docchat.c.ui.index.RecentFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Requires the source to already hold every listed ID. findRequiredView fails with an error
     * naming the quoted field or method when one is missing, so removing a view from the layout
     * breaks binding here rather than later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        // castView converts the found view to the field's type. The ID and the description only
        // feed the error message when the view's type does not fit the field.
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicators'");
        target.mIndicators = finder.castView(view, R.id.indicator, "field 'mIndicators'");
        view = finder.findRequiredView(source, R.id.m_swiper, "field 'mSwiperLayout'");
        target.mSwiperLayout = finder.castView(view, R.id.m_swiper, "field 'mSwiperLayout'");
        view = finder.findRequiredView(source, R.id.top_left, "field 'mTopLeftTv' and method 'onClick'");
        target.mTopLeftTv = finder.castView(view, R.id.top_left, "field 'mTopLeftTv'");
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a quick double tap does not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top_right, "field 'mTopRightTv' and method 'onClick'");
        target.mTopRightTv = finder.castView(view, R.id.top_right, "field 'mTopRightTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.return_msg, "field 'mTurnMsgTv' and method 'onClick'");
        target.mTurnMsgTv = finder.castView(view, R.id.return_msg, "field 'mTurnMsgTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.myscroll_view, "field 'myScrollView'");
        target.myScrollView = finder.castView(view, R.id.myscroll_view, "field 'myScrollView'");
        // The field is a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.bg_gradient, "field 'mBgView'");
        target.mBgView = view;
        view = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBarLayout'");
        target.mTopBarLayout = finder.castView(view, R.id.top_bar, "field 'mTopBarLayout'");
        // The whole title layout, not the title text inside it, is the click target for this
        // handler.
        view = finder.findRequiredView(source, R.id.top_title_layout, "field 'mSearchLayout' and method 'onClick'");
        target.mSearchLayout = finder.castView(view, R.id.top_title_layout, "field 'mSearchLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTv'");
        target.mTopTitleTv = finder.castView(view, R.id.top_title, "field 'mTopTitleTv'");
        view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.red_circle, "field 'mRedCircleImg'");
        target.mRedCircleImg = finder.castView(view, R.id.red_circle, "field 'mRedCircleImg'");
        // The view is only used for its click handler, so no field is set. The same applies to
        // lorriza_healthy below.
        view = finder.findRequiredView(source, R.id.vip_area_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lorriza_healthy, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears each field that bind set. The listeners attached in bind remain on the views.
     */
    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mIndicators = null;
        target.mSwiperLayout = null;
        target.mTopLeftTv = null;
        target.mTopRightTv = null;
        target.mTurnMsgTv = null;
        target.myScrollView = null;
        target.mBgView = null;
        target.mTopBarLayout = null;
        target.mSearchLayout = null;
        target.mTopTitleTv = null;
        target.mapView = null;
        target.mRedCircleImg = null;
    }

}
