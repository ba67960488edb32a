/*
 * Sends a personal message. onCreate reads the recipient's name, id and optional message id from
 * the start intent. The send tap trims the text, rejects it if empty, and posts it through
 * AccountTask. The request's callbacks turn the send button off and show a progress dialog at
 * start, close the screen on success, toast the failure's message, and restore the button and
 * dialog at finish.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

/**
 * Writes a personal message to a user ("user_id", shown by "name"); with "messageId" it is a reply
 * to that message.
 */
public class LeaveMessageActivity extends BaseTopActivity {

    /**
     * Sent as the message type with every request from this screen.
     */
    public static final String MESSAGE_TYPE = "personal";

    @Bind(R.id.leave_message_content)
    EditText mContentEditText;
    @Bind(R.id.leave_message_send)
    View mSendBtn;

    private String userId;
    private String messageId;

    /**
     * messageId may be null for a new message; onCreate reads the extras back under the same keys.
     */
    public static Intent getStartIntent(Context context, String name, String userId, String messageId) {
        Intent intent = new Intent(context, LeaveMessageActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("user_id", userId);
        intent.putExtra("messageId", messageId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        setMode(MODE_LEFT_TITLE);
        String name = getIntent().getStringExtra("name");
        // A missing name is formatted as an empty string rather than the text null.
        setTitleText(String.format(getString(R.string.leave_message_title), name == null ? "" : name));
        userId = getIntent().getStringExtra("user_id");
        messageId = getIntent().getStringExtra("messageId");
    }

    @OnClick(R.id.leave_message_send)
    public void onClick(View v) {
        // Trimmed, so a message of only spaces counts as empty and is not sent.
        String content = mContentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.leave_message_empty);
            return;
        }
        new AccountTask().leaveMessage(this, userId, MESSAGE_TYPE, content, messageId, null, null, null,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        // The button stays disabled from here until onFinish enables it again, so
                        // taps on it do nothing in between.
                        mSendBtn.setEnabled(false);
                        showProgressDialog(R.string.leave_message_waiting);
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        showToast(R.string.leave_message_suc);
                        finish();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        // The base failure handling runs first, then the failure's own message is
                        // shown as a toast.
                        super.onFailure(bean);
                        showToast(bean.getMsg());
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                        mSendBtn.setEnabled(true);
                    }
                });
    }
}
