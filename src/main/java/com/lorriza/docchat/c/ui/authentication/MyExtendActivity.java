/*
 * Shows whether the shop application is still under review or was refused, based on the isFailed
 * extra. On the refusal screen it also shows the reason taken from the current user. The change
 * button fetches the shop info and opens ApplyAuthActivity with it, disabling itself and showing a
 * progress dialog while the request runs. The activity registers with the default EventBus in
 * onStart, unregisters in onDestroy, and finishes when an EventFinish of type 1 arrives.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ShopInfo;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.eventbean.EventFinish;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyExtendActivity extends BaseTopActivity {

    @Bind(R.id.apply_checking_layout)
    LinearLayout mCheckingLayout;
    @Bind(R.id.failed_layout)
    LinearLayout mFailedLayout;
    @Bind(R.id.change_btn)
    TextView mChangeBtn;
    @Bind(R.id.failed_tv)
    TextView mFailedTv;

    private boolean isFailed;
    private boolean isChange;

    /**
     * Both flags are stored under the keys that onCreate reads back. The first key is spelled
     * "isFaile", so a caller that builds this intent by hand must use that exact spelling.
     */
    public static Intent getStartIntent(Context context, boolean isFailed, boolean isChange) {
        Intent intent = new Intent(context, MyExtendActivity.class);
        intent.putExtra("isFaile", isFailed);
        intent.putExtra("isChange", isChange);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_extend);

        // A missing extra defaults to false, which gives the under-review view and the plain
        // title.
        isFailed = getIntent().getBooleanExtra("isFaile", false);
        isChange = getIntent().getBooleanExtra("isChange", false);

        initView();
    }

    private void initView() {
        // isChange only selects the title string; which layout is shown depends on isFailed alone.
        setTitleText(isChange ? getString(R.string.my_extend_change_title) : getString(R.string.my_extend_title));

        if (isFailed) {
            mCheckingLayout.setVisibility(View.GONE);
            mFailedLayout.setVisibility(View.VISIBLE);

            // With no current user, the failure layout is still shown but the text view keeps its
            // layout default.
            if (UserManager.getInstance().getCurrentUser() != null) {
                User user = UserManager.getInstance().getCurrentUser();
                // The refusal reason fills the format placeholder of the extend_fail_detail
                // string.
                mFailedTv.setText(String.format(getString(R.string.extend_fail_detail), user.getShopRefuseReason
                        ()));
            }
        } else {
            mCheckingLayout.setVisibility(View.VISIBLE);
            mFailedLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.change_btn)
    public void onClick() {
        loadInformationData();
    }

    private void loadInformationData() {
        new AccountTask().getShopInfo(mActivity, UserManager.getInstance().getUserId(), UserManager.getInstance()
                .getUserSessionToken(), new AsyncTaskListener<ShopInfo>() {

            @Override
            public void onStart() {
                super.onStart();
                // The button is disabled here and enabled again in onFinish, so a second request
                // cannot start from it while one is running.
                mChangeBtn.setEnabled(false);
                showProgressDialog(getString(R.string.my_extend_loading));
            }

            @Override
            public void onSuccess(ShopInfo bean) {
                User user = UserManager.getInstance().getCurrentUser();
                if (user != null) {
                    // The third argument is true only when the status is 5, unlike
                    // InformationManagerActivity, which always passes true.
                    startActivity(ApplyAuthActivity.getStartIntent(mActivity, bean,
                            user.getShopVenderApplyStatus() == 5, user
                            .getShopVenderApplyStatus()));
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mChangeBtn.setEnabled(true);
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check keeps repeated onStart calls, such as returning from
        // ApplyAuthActivity, from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration lasts from the first onStart until destroy, so finish events still arrive
        // while this screen is stopped under another activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void finishActivity(EventFinish event) {
        // Null events and other event types are ignored.
        if (event != null && event.getType() == 1) {
            finish();
        }
    }
}
