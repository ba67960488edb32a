/*
 * Shows the confirmation screen after an authentication application succeeds. Its single button
 * posts an EventFinish of type 1 on the default EventBus, so subscribers elsewhere can react, and
 * then closes this screen.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.os.Bundle;

import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.eventbean.EventFinish;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

import org.greenrobot.eventbus.EventBus;

public class AuthSuccActivity extends BaseTopActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_auth_success_layout);
        setMode(MODE_TITLE);
        setTitleText(getString(R.string.apply_auth_suc));
    }


    @OnClick(R.id.suc_submit)
    public void onClick() {
        EventFinish eventFinish = new EventFinish();
        eventFinish.setType(1);
        EventBus.getDefault().post(eventFinish);
        finish();
    }
}
