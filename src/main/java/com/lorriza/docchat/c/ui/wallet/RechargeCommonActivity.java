/*
 * Shows the activity_recharge_common layout only, with no view binding or data loading, and
 * initTopbar leaves the title unset.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.os.Bundle;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity;

public class RechargeCommonActivity extends BaseCommonTopBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_common);
    }

    @Override
    protected void initTopbar() {

    }
}
