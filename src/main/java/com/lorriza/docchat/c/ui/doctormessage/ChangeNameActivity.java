/*
 * The field starts with the current user's name. A save tap trims the text and, if anything is
 * left, sends it through AccountTask.updateName. On success the local user in UserManager takes
 * the new name, and the same string goes back to the caller as the activity result. On failure the
 * server's message is toasted and the screen stays open.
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
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

/**
 * Edits the current user's nickname; hands the new one back to UserInfoActivity as "name".
 */
public class ChangeNameActivity extends BaseTopActivity {

    @Bind(R.id.change_name_et)
    EditText mNameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.change_name_title);

        // The field is prefilled only when both a user and a name exist, and the cursor is then
        // put at the end of the text.
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getName() != null) {
            mNameEditText.setText(UserManager.getInstance().getCurrentUser().getName());
            mNameEditText.setSelection(mNameEditText.length());
        }
    }

    @OnClick(R.id.change_name_save)
    public void setOnClickListener(View v) {
        String name = mNameEditText.getText().toString().trim();
        // The text is trimmed first: "  abc  " is sent as "abc", and blank input only shows a hint
        // toast.
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.modify_name_hint);
        } else {
            updateName(name);
        }
    }

    private void updateName(final String name) {
        new AccountTask().updateName(this, name, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.modify_name_waiting);
            }

            @Override
            public void onSuccess(User bean) {
                if (UserManager.getInstance().getCurrentUser() != null) {
                    // The trimmed input, not the returned bean, is what gets stored and returned.
                    UserManager.getInstance().updateName(name);
                }
                Intent intent = new Intent();
                intent.putExtra("name", name);
                // setResult comes before finish, so the caller receives the name.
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
                dismissProgressDialog();
            }
        });
    }
}
