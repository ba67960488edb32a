/*
 * Lets the user edit the current user's profile text and submit it. The field starts with the
 * stored profile. The send button trims the text and posts it through AccountTask. On success the
 * trimmed text goes back to the caller in the personmsg extra with RESULT_OK, and the screen
 * closes.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

public class PersonMsgActivity extends BaseTopActivity {

    @Bind(R.id.message)
    EditText mMessageEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_msg);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.doc_msg_info);

        // The field is filled only when there is a current user with a non-null profile; the
        // cursor is then put after the last character.
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getProfile() != null) {
            mMessageEditText.setText(UserManager.getInstance().getCurrentUser().getProfile());
            mMessageEditText.setSelection(mMessageEditText.length());
        }
    }

    @OnClick(R.id.feed_send)
    public void setOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.feed_send:
                updateMessage(mMessageEditText.getText().toString().trim());
                break;
        }
    }

    /**
     * Example: "  hello " is sent and returned as "hello". On failure the listener's default
     * handling runs and the screen stays open, so the user can try again.
     */
    private void updateMessage(final String trim) {
        new AccountTask().updateProfile(this, trim, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                Intent intent = new Intent();
                intent.putExtra("personmsg", trim);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }
        });
    }
}
