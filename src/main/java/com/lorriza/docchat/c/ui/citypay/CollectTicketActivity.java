/*
 * Shows the outcome of a transaction from values in the intent: the role ("customer" or
 * "business"), amount, shop name and avatar, customer reward and checkType. handleIntent copies
 * them into fields, and initData then fills the views from them. A checkType of 1 shows only the
 * amount and a status text. Any other value also shows the shop, and for customers with a positive
 * reward it opens a dialog that leads to ReceiveRedPackageActivity. Both the ok button and the
 * back key send business users to MainTabActivity and close the screen for everyone else.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.NumberUtils;

public class CollectTicketActivity extends BaseTopActivity {

    @Bind(R.id.money)
    TextView mMoneyTv;
    @Bind(R.id.get_suc)
    TextView mGetSucTv;
    @Bind(R.id.name)
    TextView mNameTv;
    @Bind(R.id.user_type)
    TextView mUserTypeTv;
    @Bind(R.id.avatar)
    ImageView mAvatarIv;
    @Bind(R.id.linearLayout)
    View mBottomLayout;
    private String type;
    private float payment;
    private String shopName;
    private String shopAvatar;
    private float customerReward;
    /**
     * Starts at -1, the same default handleIntent uses, so a missing extra takes the non-1 branch
     * in initData.
     */
    private int checkType = -1;
    /**
     * Held in a field so the open button's listener can dismiss it.
     */
    Dialog dialog;

    /**
     * Packs all six values under the keys handleIntent reads; the Type argument is stored as
     * "type".
     */
    public static Intent getStartIntent(Context context, String Type, float payment, String shopName, String shopAvatar,float customerReward,int checkType) {
        Intent intent = new Intent(context, CollectTicketActivity.class);
        intent.putExtra("type", Type);
        intent.putExtra("payment", payment);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopAvatar", shopAvatar);
        intent.putExtra("customerReward", customerReward);
        intent.putExtra("checkType", checkType);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_ticket);
        // Views must be bound before initData writes to them.
        ButterKnife.bind(this);
        setMode(MODE_NONE);

        handleIntent();

        // initData reads the fields handleIntent has just set, so the two calls must stay in this
        // order.
        initData();
    }

    private void handleIntent() {
        type = getIntent().getStringExtra("type");
        payment = getIntent().getFloatExtra("payment", 0f);
        shopName = getIntent().getStringExtra("shopName");
        shopAvatar = getIntent().getStringExtra("shopAvatar");
        customerReward = getIntent().getFloatExtra("customerReward", 0f);
        checkType = getIntent().getIntExtra("checkType", -1);
    }

    private void initData() {
        mMoneyTv.setText("¥" + NumberUtils.formmatMoney(payment));
        // INVISIBLE hides the bottom layout but keeps its space. A role other than the two known
        // ones leaves the status text as laid out.
        if (checkType == 1) {
            mBottomLayout.setVisibility(View.INVISIBLE);
            if ("customer".equals(type)) {
                mGetSucTv.setText("报销成功");
            } else if ("business".equals(type)) {
                mGetSucTv.setText("核销成功");
            }
        } else {
            mNameTv.setText(shopName);
            DisplayImageOptions circleImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.default_avatar);
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, shopAvatar), mAvatarIv, circleImageOptions);
            mBottomLayout.setVisibility(View.VISIBLE);
            if ("customer".equals(type)) {
                mGetSucTv.setText("支付成功");
                mUserTypeTv.setText("收款人:");
                // Only customers see the dialog, and only when the reward is above 0; a missing
                // extra gives 0f and no dialog.
                if(customerReward> 0){
                    showDialog();
                }
            } else if ("business".equals(type)) {
                mGetSucTv.setText("收款成功");
                mUserTypeTv.setText("付款人:");
            }
        }
    }

    /**
     * Builds a centred dialog with no title from dialog_redpack that does not close on outside
     * touches. Its open button starts ReceiveRedPackageActivity with the shop name, avatar and
     * reward, then dismisses the dialog if it is still showing.
     */
    private void showDialog(){
       dialog = new Dialog(this, R.style.loading_dialog);
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_redpack, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mDialogView);
        dialog.setCanceledOnTouchOutside(false);
        //使得点击对话框外部不消失对话框
        dialog.getWindow().setGravity(Gravity.CENTER);
        mDialogView.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ReceiveRedPackageActivity.getStartIntent(CollectTicketActivity.this,
                        shopName,shopAvatar,customerReward));
                if(dialog !=null &&dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        if (dialog != null && this != null) {
            dialog.show();
        }
    }

    /**
     * Business users are sent to MainTabActivity without finishing this screen; other users return
     * RESULT_OK to the caller and close.
     */
    @OnClick(R.id.ok)
    public void onClick() {
        if ("business".equals(type)) {
            startActivity(new Intent(this, MainTabActivity.class));
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Back mirrors onClick, except that non-business users close without setting a result.
     * Returning true consumes the key, so the default back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("business".equals(type)) {
                startActivity(new Intent(this, MainTabActivity.class));
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
