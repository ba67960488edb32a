/*
 * Lets the current user choose whether others can find them by search. The allow_be_search row's
 * selected state mirrors the user's canSearched flag. A tap asks AccountTask to store the opposite
 * value, and on success the value is recorded in UserManager and the row is refreshed.
 */
package com.lorriza.docchat.c.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

public class privatySetting extends BaseTopActivity {
    @Bind(R.id.allow_be_search)
    TextView mAllowBeSearchTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privaty_setting);
        // Binding runs after setContentView so the views exist to look up.
        ButterKnife.bind(this);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.setting_private_power);
        initData();
    }

    private void initData() {
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            mAllowBeSearchTv.setSelected(user.isCanSearched());
        }
    }

    @OnClick(R.id.allow_be_search)
    public void onClick() {
        final User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            // The row is disabled from onStart until onFinish, so a second toggle cannot be sent
            // while one is still pending.
            new AccountTask().updateCanSearched(this, !user.isCanSearched(), new AsyncTaskListener<User>() {
                @Override
                public void onStart() {
                    super.onStart();
                    mAllowBeSearchTv.setEnabled(false);
                }

                @Override
                public void onSuccess(User bean) {
                    // The stored value is the opposite of the flag on the user captured at the
                    // tap; for example, false at tap time stores true.
                    UserManager.getInstance().setCanBeSearched(!user.isCanSearched());
                    mAllowBeSearchTv.setSelected(user.isCanSearched());
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mAllowBeSearchTv.setEnabled(true);
                }
            });
        }
    }
}
