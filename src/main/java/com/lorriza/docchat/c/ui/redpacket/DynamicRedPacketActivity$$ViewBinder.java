/*
 * Binds the red-packet screen's views to a DynamicRedPacketActivity after the base top-bar
 * bindings, and routes input events to it. Each edit in the count or amount field calls the
 * matching setter with the new text, and a tap on the publish view calls publishMoney. unbind
 * clears the same six fields, so the activity holds no view references after teardown.
 */
package com.lorriza.docchat.c.ui.redpacket;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class DynamicRedPacketActivity$$ViewBinder<T extends DynamicRedPacketActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * super.bind runs first so the base class's top-bar views are bound before these.
   * findRequiredView fails if an id is missing from the layout, and the quoted text names the
   * field and method in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_red_packet_num, "field 'mRedPacketNum' and method 'setmRedPacketNum'");
    target.mRedPacketNum = finder.castView(view, R.id.et_red_packet_num, "field 'mRedPacketNum'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setmRedPacketNum(p0);
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_red_packet_monet_num, "field 'mRedPacketMoney' and method 'setmRedPacketMoney'");
    target.mRedPacketMoney = finder.castView(view, R.id.et_red_packet_monet_num, "field 'mRedPacketMoney'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setmRedPacketMoney(p0);
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total_publish_money, "field 'mTotalMoney'");
    target.mTotalMoney = finder.castView(view, R.id.tv_total_publish_money, "field 'mTotalMoney'");
    view = finder.findRequiredView(source, R.id.rl_red_packet_less, "field 'mRelativeLayoutTip'");
    target.mRelativeLayoutTip = finder.castView(view, R.id.rl_red_packet_less, "field 'mRelativeLayoutTip'");
    view = finder.findRequiredView(source, R.id.tv_tip_publish_packet, "field 'mDetailTip'");
    target.mDetailTip = finder.castView(view, R.id.tv_tip_publish_packet, "field 'mDetailTip'");
    view = finder.findRequiredView(source, R.id.tv_publish_money, "field 'mPublishMoney' and method 'publishMoney'");
    target.mPublishMoney = finder.castView(view, R.id.tv_publish_money, "field 'mPublishMoney'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first has been
    // handled, so a quick double tap starts one wallet query.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.publishMoney();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRedPacketNum = null;
    target.mRedPacketMoney = null;
    target.mTotalMoney = null;
    target.mRelativeLayoutTip = null;
    target.mDetailTip = null;
    target.mPublishMoney = null;
  }
}
