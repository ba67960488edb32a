/*
 * Binds the views of MessageActivity's layout to its fields and connects their events to the
 * activity's handlers. bind runs the base binder first, then looks up each view by id in the
 * source, casts it where the field has a narrower type, and stores it on the target. The message
 * box forwards every text change to inputNewPassword, the image grid forwards item positions to
 * onItemClick, and many buttons send debounced clicks to the single dispatcher setOnClickListener,
 * which switches on the view id. unbind clears the same fields after the base binder has cleared
 * its own.
 */
package com.lorriza.docchat.c.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

/**
 * Generic in the target type, so a subclass of MessageActivity can reuse these bindings; the
 * parent binder handles whatever BaseTopActivity declares.
 */
public class MessageActivity$$ViewBinder<T extends MessageActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base bindings run first, so anything the parent layout provides is in place before this
    // class touches its own views.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that includes the quoted description when the id is
    // missing, so each string names the field or method that needed the view. This field is typed
    // View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.map_layout, "field 'mMapLayout'");
    target.mMapLayout = view;
    // One lookup serves both the field and the text listener, which is why the description
    // mentions both.
    view = finder.findRequiredView(source, R.id.message, "field 'mMessageEditText' and method 'inputNewPassword'");
    target.mMessageEditText = finder.castView(view, R.id.message, "field 'mMessageEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged does work. It also fires when inputNewPassword calls setText on this
      // same box, which is why that method compares the text against its stored copy before
      // rebuilding spans.
      @Override public void onTextChanged(
        CharSequence charSequence, int i, int i1, int i2) {
        target.inputNewPassword(charSequence);
      }

      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });
    view = finder.findRequiredView(source, R.id.message_layout, "field 'mMessageLayout'");
    target.mMessageLayout = finder.castView(view, R.id.message_layout, "field 'mMessageLayout'");
    // The grid's item clicks are wired here as well as the field, through the same view lookup.
    view = finder.findRequiredView(source, R.id.my_gridview, "field 'mGridView' and method 'onItemClick'");
    target.mGridView = finder.castView(view, R.id.my_gridview, "field 'mGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
      AdapterView<?> p0,
      View p1,
      int p2,
      long p3
    ) {
          // Only the position reaches the activity; the adapter view, the row view and the row id
          // are dropped.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'mRecommendLayout'");
    target.mRecommendLayout = finder.castView(view, R.id.ll_recommend, "field 'mRecommendLayout'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_name_phone, "field 'mNamePhone'");
    target.mNamePhone = finder.castView(view, R.id.tv_name_phone, "field 'mNamePhone'");
    // Every click handler in this method calls the same target method with the clicked view, so
    // the activity tells the buttons apart only by view id.
    view = finder.findRequiredView(source, R.id.iv_calling_card, "field 'mCallingCard' and method 'setOnClickListener'");
    target.mCallingCard = finder.castView(view, R.id.iv_calling_card, "field 'mCallingCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so a double
        // tap does not start two screens or two uploads.
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.location, "field 'mLoactionView'");
    target.mLoactionView = view;
    view = finder.findRequiredView(source, R.id.location_tv, "field 'mLocationTv'");
    target.mLocationTv = finder.castView(view, R.id.location_tv, "field 'mLocationTv'");
    view = finder.findRequiredView(source, R.id.status_switch, "field 'mStatusSwitch' and method 'setOnClickListener'");
    target.mStatusSwitch = finder.castView(view, R.id.status_switch, "field 'mStatusSwitch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.business_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.business_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.message_top_right, "field 'mMessageTopRightBtn' and method 'setOnClickListener'");
    target.mMessageTopRightBtn = finder.castView(view, R.id.message_top_right, "field 'mMessageTopRightBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.mVideoLayout = finder.castView(view, R.id.video_layout, "field 'mVideoLayout'");
    view = finder.findRequiredView(source, R.id.video_play_img, "field 'mVideoPlayImage' and method 'setOnClickListener'");
    target.mVideoPlayImage = finder.castView(view, R.id.video_play_img, "field 'mVideoPlayImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share_moment_layout, "field 'mShareMomentLayout'");
    target.mShareMomentLayout = finder.castView(view, R.id.share_moment_layout, "field 'mShareMomentLayout'");
    view = finder.findRequiredView(source, R.id.shared_img, "field 'mShareImgIv'");
    target.mShareImgIv = finder.castView(view, R.id.shared_img, "field 'mShareImgIv'");
    view = finder.findRequiredView(source, R.id.shared_name, "field 'mSharedMomentName'");
    target.mSharedMomentName = finder.castView(view, R.id.shared_name, "field 'mSharedMomentName'");
    view = finder.findRequiredView(source, R.id.shared_content, "field 'mSharedMomentContent'");
    target.mSharedMomentContent = finder.castView(view, R.id.shared_content, "field 'mSharedMomentContent'");
    view = finder.findRequiredView(source, R.id.person_layout, "field 'personLayout'");
    target.personLayout = finder.castView(view, R.id.person_layout, "field 'personLayout'");
    view = finder.findRequiredView(source, R.id.per_icon, "field 'mPerIcon'");
    target.mPerIcon = finder.castView(view, R.id.per_icon, "field 'mPerIcon'");
    view = finder.findRequiredView(source, R.id.per_name, "field 'mPerName'");
    target.mPerName = finder.castView(view, R.id.per_name, "field 'mPerName'");
    view = finder.findRequiredView(source, R.id.per_content, "field 'mPerContent'");
    target.mPerContent = finder.castView(view, R.id.per_content, "field 'mPerContent'");
    view = finder.findRequiredView(source, R.id.choose_img_iv, "field 'mChooseImgIv'");
    target.mChooseImgIv = finder.castView(view, R.id.choose_img_iv, "field 'mChooseImgIv'");
    view = finder.findRequiredView(source, R.id.choose_img_tv, "field 'mChooseImgTv'");
    target.mChooseImgTv = finder.castView(view, R.id.choose_img_tv, "field 'mChooseImgTv'");
    view = finder.findRequiredView(source, R.id.video_img, "field 'mVideoIv'");
    target.mVideoIv = finder.castView(view, R.id.video_img, "field 'mVideoIv'");
    view = finder.findRequiredView(source, R.id.video_tv, "field 'mVideoTv'");
    target.mVideoTv = finder.castView(view, R.id.video_tv, "field 'mVideoTv'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'mTalkIv'");
    target.mTalkIv = finder.castView(view, R.id.imageView2, "field 'mTalkIv'");
    view = finder.findRequiredView(source, R.id.talk_tv, "field 'mTalkTv'");
    target.mTalkTv = finder.castView(view, R.id.talk_tv, "field 'mTalkTv'");
    view = finder.findRequiredView(source, R.id.red_packet, "field 'mRedPacketIv'");
    target.mRedPacketIv = finder.castView(view, R.id.red_packet, "field 'mRedPacketIv'");
    view = finder.findRequiredView(source, R.id.red_packet_tv, "field 'mRedPacketTv'");
    target.mRedPacketTv = finder.castView(view, R.id.red_packet_tv, "field 'mRedPacketTv'");
    // From here on the views are looked up only to attach click handlers; the activity keeps no
    // field for them.
    view = finder.findRequiredView(source, R.id.location_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.conversion, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_img, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.message_top_left, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_publish_money, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.play_btn, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.del_btn, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
  }

  /**
   * Only fields are nulled, after the parent binder clears its own. The listeners attached in bind
   * stay on the views and still point at the target.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mMapLayout = null;
    target.mMessageEditText = null;
    target.mMessageLayout = null;
    target.mGridView = null;
    target.mRecommendLayout = null;
    target.mName = null;
    target.mNamePhone = null;
    target.mCallingCard = null;
    target.mLoactionView = null;
    target.mLocationTv = null;
    target.mStatusSwitch = null;
    target.mMapView = null;
    target.mMessageTopRightBtn = null;
    target.mVideoLayout = null;
    target.mVideoPlayImage = null;
    target.mShareMomentLayout = null;
    target.mShareImgIv = null;
    target.mSharedMomentName = null;
    target.mSharedMomentContent = null;
    target.personLayout = null;
    target.mPerIcon = null;
    target.mPerName = null;
    target.mPerContent = null;
    target.mChooseImgIv = null;
    target.mChooseImgTv = null;
    target.mVideoIv = null;
    target.mVideoTv = null;
    target.mTalkIv = null;
    target.mTalkTv = null;
    target.mRedPacketIv = null;
    target.mRedPacketTv = null;
  }
}
