/*
 * Loads the membership card for the member type passed in the intent and shows it in a one-row
 * list. A recharge opens a web page, and the card is reloaded when that page returns RESULT_OK.
 * The card list is shared with the adapter, so each load clears and refills it before notifying.
 * The top-right button leads to the limit records of the same member type.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.MemberShipItems;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.jsview.VipRechargeWebViewActivity;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.ArrayList;

/**
 * The wallet of one health membership ("member_type": lorriza or lorriza_vip): its card with the
 * balance left, a recharge on the membership recharge page, and the limit records on the right.
 */
public class HealthVipWalletActivity extends BaseTopActivity {

    /**
     * Checked in onActivityResult so that only the recharge page's result triggers a reload.
     */
    private static final int REQUEST_RECHARGE = 34;

    @Bind(R.id.health_vip_wallet_card)
    ListView mCardListView;

    private String memberType;
    /**
     * Holds at most one card. The adapter reads this same list, so it is changed only right before
     * notifyDataSetChanged.
     */
    private ArrayList<MemberShipItems> mCards = new ArrayList<>();
    private MemberShipAdapter mAdapter;

    public static Intent getStartIntent(Context context, String memberType) {
        Intent intent = new Intent(context, HealthVipWalletActivity.class);
        intent.putExtra("member_type", memberType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_vip_wallet);
        // Null when the intent lacks the extra; the title then falls to the VIP one and
        // getHealthMemberShip receives null.
        memberType = getIntent().getStringExtra("member_type");
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(MemberShipAdapter.ZLYACRE.equals(memberType) ? R.string.health_vip_wallet_senior_title
                : R.string.health_vip_wallet_vip_title);
        setTopRightText(R.string.vip_wallet_detail_limit);

        mAdapter = new MemberShipAdapter(this, mCards);
        mCardListView.setAdapter(mAdapter);
        getMemberShip();
    }

    private void getMemberShip() {
        new AccountTask().getHealthMemberShip(this, memberType, new AsyncTaskListener<MemberShipItems>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.waiting);
            }

            @Override
            public void onSuccess(MemberShipItems bean) {
                // Cleared first so a reload replaces the old card instead of adding a second one;
                // a null bean leaves the list empty.
                mCards.clear();
                if (bean != null) {
                    mCards.add(bean);
                }
                mAdapter.notifyDataSetChanged();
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

    @Override
    public void clickRightBtn() {
        startActivity(HealthVipLimitActivity.getStartIntent(this, memberType));
    }

    @OnClick(R.id.health_vip_wallet_recharge)
    public void onClick(View v) {
        // Without a logged-in user the click does nothing, since the URL needs the user's id and
        // session token.
        if (UserManager.getInstance().getCurrentUser() != null) {
            // The user id is URL-encoded before it goes into the recharge URL; the session token
            // goes in as it is.
            startActivityForResult(VipRechargeWebViewActivity.getStartIntent(this, String.format(APIConstant.VIP_RECHARGE_URL,
                    StringUtil.encodeUTF8(UserManager.getInstance().getUserId()),
                    UserManager.getInstance().getCurrentUser().getSessionToken())), REQUEST_RECHARGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recharge does not reload, so the card keeps the balance shown before.
        if (requestCode == REQUEST_RECHARGE && resultCode == RESULT_OK) {
            getMemberShip();
        }
    }
}
