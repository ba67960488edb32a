/*
 * Pages through health membership limit entries for the card type passed in the "type" extra,
 * filling ListObjActivity's hooks: loading through AccountTask with that card type, creating the
 * adapter, and supplying the empty-list message. The title switches to a fixed quota-details text
 * for two particular card types.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.HealthLimitItem;
import com.lorriza.docchat.c.bean.HttpHealthLimit;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;

public class HealthVipLimitActivity extends ListObjActivity<HealthLimitItem, HttpHealthLimit> {
    /**
     * Overwritten in onCreate by the intent extra, which is null when the activity is started
     * without the extra.
     */
    String cardType = "";

    public static Intent getStartIntent(Context context,String cardType) {
        Intent intent = new Intent(context,HealthVipLimitActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("type",cardType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardType = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_health_vip_limit);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.curr_vip_trade);
        // equals is called on the constants, so a null card type keeps the default title rather
        // than throwing.
        if (MemberShipAdapter.ZLYACRE.equals(cardType) ||
                MemberShipAdapter.ZLYCATE_VIP.equals(cardType)) {
            setTitleText("额度详情");
        }
    }

    @Override
    protected void LoadDataFromNet() {

        // The card type is sent with the current page and a page size of 20; results go to the
        // inherited listener.
        new AccountTask().getHealthMemberShipList(mActivity, cardType, mPageNum, 20, listener);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new HealthVipLimitAdapter(mActivity, mList);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.vip_area_empty);
    }

}
