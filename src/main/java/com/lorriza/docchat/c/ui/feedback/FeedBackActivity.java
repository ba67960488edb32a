/*
 * A send tap trims the text, refuses blank input with a toast and otherwise posts it through
 * AccountTask.feedBack. While the request runs, the send view is disabled and a progress dialog
 * shows. Success toasts and closes the screen. Failure toasts the server's message and leaves the
 * text in place for another send.
 */
package com.lorriza.docchat.c.ui.feedback;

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
 * 意见反馈: sends what the user wrote to the server (POST_FEED) and closes.
 */
public class FeedBackActivity extends BaseTopActivity {

    @Bind(R.id.feedback_content)
    EditText mContentEditText;
    @Bind(R.id.feedback_send)
    View mSendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.feedback_title);
    }

    @OnClick(R.id.feedback_send)
    public void setOnClickListener(View v) {
        String content = mContentEditText.getText().toString().trim();
        // "  " trims to empty and stops here, so no request is made.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.feedback_empty);
            return;
        }
        sendFeedBack(content);
    }

    private void sendFeedBack(String content) {
        new AccountTask().feedBack(this, content, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                // The send view is disabled at start and enabled again in onFinish, so a second
                // send cannot begin while one is running.
                mSendBtn.setEnabled(false);
                showProgressDialog(R.string.feedback_waiting);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                // The returned JsonElement is not read; any success closes the screen.
                showToast(R.string.feedback_suc);
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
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
