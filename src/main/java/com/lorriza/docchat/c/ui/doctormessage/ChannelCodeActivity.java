/*
 * A save tap trims the entered code and, when it is not empty, posts it with
 * AccountTask.updateChannelCode while a progress dialog shows. Success returns the code to the
 * caller as the result and closes the screen. Failure toasts the server's message and leaves the
 * field for another try.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

/**
 * Enters the invite (channel) code once; hands it back to UserInfoActivity as "channelCode".
 */
public class ChannelCodeActivity extends BaseTopActivity {

    @Bind(R.id.channel_code_et)
    EditText mCodeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_code);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.channel_code_title);
    }

    @OnClick(R.id.channel_code_save)
    public void setOnClickListener(View v) {
        String code = mCodeEditText.getText().toString().trim();
        // Whitespace-only input counts as empty: "   " trims to "" and only the toast appears.
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.channel_code_empty);
        } else {
            updateChannelCode(code);
        }
    }

    private void updateChannelCode(final String code) {
        new AccountTask().updateChannelCode(this, code, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.modify_name_waiting);
            }

            @Override
            public void onSuccess(User bean) {
                // Unlike the name screen, no local user data is touched. The caller gets the
                // trimmed input as it was sent, not a value from the returned User.
                Intent intent = new Intent();
                intent.putExtra("channelCode", code);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in onStart.
                dismissProgressDialog();
            }
        });
    }
}
