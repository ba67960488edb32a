/*
 * Shows the count and amount of a red packet passed in the starting intent and lets the user send
 * it back. The top-right button opens a full-width bottom sheet; its send-back option opens a
 * confirmation dialog, and confirming calls the cancel request with hongbaoId. On success the
 * screen returns RESULT_OK with CANCELSUCESS set to true and closes, and on failure it stays open
 * and shows the server message.
 */
package com.lorriza.docchat.c.ui.redpacket;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.view.CustomDialog;

import java.text.DecimalFormat;

public class DetailDynamicRedActivity extends BaseTopActivity{

    @Bind(R.id.tv_show_red_packet_num)
    TextView tvShowNum;
    @Bind(R.id.tv_show_red_packet_money_num)
    TextView tvShowMoney;
    @Bind(R.id.tv_total_publish_money)
    TextView tvTotalMoney;

    private Dialog sendBackMoneyDialog;
    private View mSelectorView;

    private int redPacketNum;
    private float redPacketMoney;
    private String hongbaoId;
    /**
     * Extra key the caller reads from the result intent to learn that the cancel succeeded.
     */
    public  static final String CANCELSUCESS="cancelsuccess";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_dynamic_red_packet);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopBarBg(R.color.red_packet);
        setTitleText(R.string.dynamic_red_packet);
        setTitleTextColor(R.color.white_sec);
        setTopRightBg(R.drawable.doctor_info_more);

        // Without extras the count and amount keep their default 0 and hongbaoId stays null.
        if(getIntent().getExtras()!=null){
            redPacketNum = getIntent().getExtras().getInt("red_packet_num");
            redPacketMoney = getIntent().getExtras().getFloat("red_packet_money");
            hongbaoId = getIntent().getExtras().getString("hongbaoId");
        }

        // Two decimals are always shown, e.g. 5.5 becomes "5.50" and 0 becomes "0.00"; the same
        // text fills both the packet amount and the total.
        DecimalFormat df = new DecimalFormat("#0.00");
        String showRedPacketMoney = df.format(Float.parseFloat(""+redPacketMoney));
        tvShowNum.setText(""+redPacketNum);
        tvShowMoney.setText(showRedPacketMoney);
        tvTotalMoney.setText(showRedPacketMoney);
    }

    @OnClick(R.id.top_right)
    public void sendBackRedPacket(){
        // A new dialog and view are built on each tap rather than reused.
        sendBackMoneyDialog = new Dialog(mActivity, R.style.loading_dialog);
        sendBackMoneyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSelectorView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_send_back_money, null);
        sendBackMoneyDialog.setContentView(mSelectorView);
        sendBackMoneyDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = sendBackMoneyDialog.getWindow();
        WindowManager.LayoutParams m = dialogWindow.getAttributes();
        m.width = mActivity.getResources().getDisplayMetrics().widthPixels; // 宽度设置为屏幕
        dialogWindow.setAttributes(m);
        // Together with the full screen width above, this makes the dialog a bottom sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_send_back:
                        sendBackMoneyTip();
                        break;
                }
                // Both options close the sheet; the send-back option first opens the confirmation
                // dialog, so the cancel request is sent only after a second confirmation.
                sendBackMoneyDialog.dismiss();
            }
        };
        mSelectorView.findViewById(R.id.tv_send_back).setOnClickListener(listener);
        mSelectorView.findViewById(R.id.tv_send_back_cancel).setOnClickListener(listener);
        sendBackMoneyDialog.show();
    }

    public void sendBackMoneyTip(){
        new CustomDialog(mActivity)
                .setMessage(getString(R.string.send_back_money_tip))
                .setMessageSize(19)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.send_back_money,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel request goes to the server only here, after the user
                        // confirms.
                        new AccountTask().cancelRedPacket(DetailDynamicRedActivity.this, hongbaoId, new AsyncTaskListener<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement bean) {
                                // The intent is handed back as result data; the extra tells the
                                // caller the packet was cancelled.
                                Intent sucesscancel = new Intent(DetailDynamicRedActivity.this, MessageActivity.class);
                                sucesscancel.putExtra(CANCELSUCESS,true);
                                setResult(RESULT_OK, sucesscancel);
                                finish();

                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                super.onFailure(bean);
                                // On failure the screen stays open, so the user can try the
                                // send-back again.
                                showToast(bean.getMsg());
                            }
                        });
                    }
                }).show();
    }
}
