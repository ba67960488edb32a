/*
 * Shows a waiting screen with a stored call-back number and, when a user is signed in, that user's
 * phone number. A frame animation plays once the window has focus, and the screen closes on the
 * top-right click and on every pause.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;

public class CallDoctorWaitActivity extends Activity {
  @Bind(R.id.hot_line_title)
  TextView hotLineTitle;
  @Bind(R.id.callback_phone)
  TextView mCallPhoneTv;
  @Bind(R.id.wait_body)
  RelativeLayout waitBody;
  @Bind(R.id.wait_toast)
  TextView waitToast;
  @Bind(R.id.body_img)
  ImageView mBodyImg;
  @Bind(R.id.own_num)
  TextView mOwnNum;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_call_doctor_wait);
    ButterKnife.bind(this);
    // Appending "" turns the stored value into a String whatever its type.
    mCallPhoneTv.setText(SharedPreferencesManager.getInstance().getCallBackPhone() + "");
    // With no signed-in user the own-number view keeps the text from its layout.
    if (UserManager.getInstance().getCurrentUser() != null) {
      mOwnNum.setText(String.format(getString(R.string.phone_call_wait_ownphonenum), UserManager.getInstance().getCurrentUser().getPhoneNum()));
    }
  }

  /**
   * This runs on every focus change, whether focus is gained or lost. Each call reloads the
   * drawable and restarts the animation, and starting it here rather than in onCreate lets it run
   * once the view is attached to a window.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    mBodyImg.setImageResource(R.drawable.wait_phone_anim);
    // The cast needs wait_phone_anim to be a frame animation. Any other drawable type throws
    // ClassCastException here.
    AnimationDrawable anim = (AnimationDrawable) mBodyImg.getDrawable();
    anim.start();

  }

  @Override
  protected void onPause() {
    super.onPause();
    // Any pause, such as another activity coming to the front, ends this screen, so returning
    // never shows it again.
    finish();
  }

  @OnClick(R.id.top_right)
  public void onClick() {
    finish();
  }
}
