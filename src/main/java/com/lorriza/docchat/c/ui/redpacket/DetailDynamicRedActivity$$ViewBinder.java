/*
 * Generated view binding for the red-packet detail screen: bind runs the parent binding, then
 * assigns three required text views to their fields and attaches a click handler on the top-right
 * view that calls sendBackRedPacket; unbind clears the parent's fields and then the three text
 * views.
 */
package com.lorriza.docchat.c.ui.redpacket;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class DetailDynamicRedActivity$$ViewBinder<T extends DetailDynamicRedActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_show_red_packet_num, "field 'tvShowNum'");
    target.tvShowNum = finder.castView(view, R.id.tv_show_red_packet_num, "field 'tvShowNum'");
    view = finder.findRequiredView(source, R.id.tv_show_red_packet_money_num, "field 'tvShowMoney'");
    target.tvShowMoney = finder.castView(view, R.id.tv_show_red_packet_money_num, "field 'tvShowMoney'");
    view = finder.findRequiredView(source, R.id.tv_total_publish_money, "field 'tvTotalMoney'");
    target.tvTotalMoney = finder.castView(view, R.id.tv_total_publish_money, "field 'tvTotalMoney'");
    // The top-right view is looked up only to attach the listener and is not stored on the target.
    view = finder.findRequiredView(source, R.id.top_right, "method 'sendBackRedPacket'");
    // The debouncing listener keeps a rapid double tap from calling sendBackRedPacket twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendBackRedPacket();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvShowNum = null;
    target.tvShowMoney = null;
    target.tvTotalMoney = null;
  }
}
