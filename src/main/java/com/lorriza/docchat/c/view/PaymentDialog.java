/*
 * Builds a bottom-anchored, full-width dialog from the payment layout and reports the user's
 * choice through a PaymentClick callback. Tapping any of the three pay options passes its constant
 * to payClick and then dismisses the dialog. Toggling the discount checkbox forwards each new
 * checked state to discountClick. The visibility, discount, balance and NeedNoPay setters each
 * return the same instance, so a caller can chain them before showDialog. They work on views found
 * in the constructor, so they can run before or after the dialog is shown.
 */
package com.lorriza.docchat.c.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorriza.docchat.c.R;

public class PaymentDialog {

    /**
     * Values passed to payClick; they identify which option row was tapped.
     */
    public static final int WX_PAY = 0;
    public static final int ALI_PAY = 1;
    public static final int BALANCE_PAY = 2;

    private Dialog dialog;
    private TextView mBanalceTv;
    private TextView mWXPayTv;
    private TextView mAliPayTv;
    private View line1;
    private CheckBox mDiscCheckBox;
    private View mDiscountView;
    private Context mContext;

    /**
     * Receives every pay and discount event; it is set once in the constructor and never replaced.
     */
    private PaymentClick paymentClick;

    public interface PaymentClick{
        public void payClick(int typePay);
        public void discountClick(boolean isCheckBox);
    }

    public PaymentDialog(Context context,PaymentClick paymentClick) {
        initDialog(context,paymentClick);
    }

    private void initDialog(Context context,PaymentClick paymentClick) {
        this.mContext = context;
        this.paymentClick = paymentClick;

        dialog = new Dialog(mContext, R.style.my_dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.payment_popupwindow_layout, null);

        Window window = dialog.getWindow();
        // Gravity BOTTOM together with the MATCH_PARENT width below makes the dialog a full-width
        // sheet at the bottom edge of the screen, with its height following the inflated content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle); // 添加动画
        // Removes any padding the dialog theme puts around the content, so the MATCH_PARENT width
        // reaches both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 新位置,窗口充满屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  //根据内容
        window.setAttributes(lp);

        dialog.setContentView(dialogView);
        // A touch outside the content dismisses the dialog without calling payClick.
        dialog.setCanceledOnTouchOutside(true);

        mBanalceTv = (TextView) dialogView.findViewById(R.id.balance_pay);
        mWXPayTv = (TextView) dialogView.findViewById(R.id.pay_wx);
        mAliPayTv = (TextView) dialogView.findViewById(R.id.pay_ali);
        line1 = dialogView.findViewById(R.id.line1);
        mDiscCheckBox = (CheckBox) dialogView.findViewById(R.id.disc_cb);
        mDiscountView = dialogView.findViewById(R.id.disc_line);


        // Fires on user taps and also on setDiscount's setChecked call whenever that call changes
        // the state, so discountClick can be triggered from code as well as by the user.
        mDiscCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                paymentClick.discountClick(isChecked);
            }
        });

        mWXPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal, so the dialog is still showing while
                // payClick executes.
                paymentClick.payClick(WX_PAY);
                hideDialog();
            }
        });
        mAliPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentClick.payClick(ALI_PAY);
                hideDialog();
            }
        });
        mBanalceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentClick.payClick(BALANCE_PAY);
                hideDialog();
            }
        });
    }


    public void showDialog(){
        if (dialog != null){
            dialog.show();
        }
    }

    public void hideDialog(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Showing only acts on a checkbox that is GONE, so an INVISIBLE one stays invisible. Hiding
     * always sets both the checkbox and its divider to GONE.
     */
    public PaymentDialog showDiscount(boolean isShow){
        if (isShow){
            if (mDiscCheckBox.getVisibility() == View.GONE){
                mDiscCheckBox.setVisibility(View.VISIBLE);
                mDiscountView.setVisibility(View.VISIBLE);
            }
        }else {
            mDiscCheckBox.setVisibility(View.GONE);
            mDiscountView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Same as showBalancePay(true): it reveals the balance row and its divider only when the row
     * is GONE.
     */
    public PaymentDialog showBalancePay(){
        if (mBanalceTv.getVisibility() == View.GONE){
            mBanalceTv.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public PaymentDialog showBalancePay(boolean isShow){
        if (isShow){
            if (mBanalceTv.getVisibility() == View.GONE){
                mBanalceTv.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
            }
        }else {
            // Hiding only acts when the row is VISIBLE, so an INVISIBLE row and its divider are
            // left unchanged.
            if (mBanalceTv.getVisibility() == View.VISIBLE){
                mBanalceTv.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * setChecked goes through the listener set in initDialog, so passing a state that differs from
     * the current one also reports discountClick to the callback.
     */
    public PaymentDialog setDiscount(boolean isCheckBox,String couponTitle){
        if (mDiscCheckBox != null){
            mDiscCheckBox.setChecked(isCheckBox);
            mDiscCheckBox.setText(couponTitle);
        }
        return this;
    }

    public PaymentDialog setBalanceEmpty(boolean full,String balance){
        if (mBanalceTv != null){
            // With full false the row is disabled, and a disabled view delivers no clicks, so its
            // listener cannot send BALANCE_PAY. Each case uses its own format string resource,
            // text colour and icon for the balance.
            if (full) {
                mBanalceTv.setEnabled(true);
                mBanalceTv.setTextColor(mContext.getResources().getColor(R.color.black));
                mBanalceTv.setText(String.format(mContext.getString(R.string.payment_dialog_balance_full),balance));
                mBanalceTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.balance_full), null, null, null);
            } else {
                mBanalceTv.setEnabled(false);
                mBanalceTv.setTextColor(mContext.getResources().getColor(R.color.gray_more));
                mBanalceTv.setText(String.format(mContext.getString(R.string.payment_dialog_balance_empty),balance));
                mBanalceTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.balance_empty), null, null, null);
            }
        }
        return this;
    }

    /**
     * Disables or re-enables both external pay rows together. When disabled they are greyed, show
     * alternate icons and their click listeners are not called, which leaves only the balance row
     * able to fire payClick, and only if that row is enabled.
     */
    public PaymentDialog NeedNoPay(boolean needNoPay){
        if (needNoPay){
            mWXPayTv.setEnabled(false);
            mAliPayTv.setEnabled(false);
            mWXPayTv.setTextColor(mContext.getResources().getColor(R.color.gray_more));
            mAliPayTv.setTextColor(mContext.getResources().getColor(R.color.gray_more));
            mWXPayTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.sel_img_weixin), null, null, null);
            mAliPayTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.sel_img_zhifubao), null, null, null);
        }else {
            mWXPayTv.setEnabled(true);
            mAliPayTv.setEnabled(true);
            mWXPayTv.setTextColor(mContext.getResources().getColor(R.color.black));
            mAliPayTv.setTextColor(mContext.getResources().getColor(R.color.black));
            mWXPayTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.pay_wx), null, null, null);
            mAliPayTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.pay_ali), null, null, null);
        }
        return this;
    }
}
