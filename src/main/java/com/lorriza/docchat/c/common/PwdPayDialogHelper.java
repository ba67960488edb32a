/*
 * Shows a non-cancelable PIN dialog; once the entered text reaches the PinEntryView's digit count,
 * it hands the text to the callback and dismisses itself. A payment title and amount are shown
 * unless money equals the INVALID_PAY_MONEY sentinel.
 */
package com.lorriza.docchat.c.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.view.PinEntryView;

import java.text.DecimalFormat;

public class PwdPayDialogHelper {
    /**
     * Passing this as money hides the payment title and amount.
     */
    public static int INVALID_PAY_MONEY = -1;

    public static void showPwdDialog(final Context context, String title, float money, String name,
                                     final PwdInputCallback callback) {
        View v = LayoutInflater.from(context).inflate(R.layout.set_pay_pwd, null);
        // Not cancelable, so only the close button or a completed entry dismisses the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(v).setCancelable(false).create();
        TextView titleTextView = (TextView) v.findViewById(R.id.title);
        TextView payTitle = (TextView) v.findViewById(R.id.pay_title);
        View closeBtn = v.findViewById(R.id.close);
        final PinEntryView pwdView = (PinEntryView) v.findViewById(R.id.pwd);
        //金额有效时显示付款标题和金额
        if (money != INVALID_PAY_MONEY) {
            // The two fixed labels are shown as they are, a null name shows the withdrawal label,
            // and any other name is put into the pay_product_title format.
            if ("红包付款".equals(name)) {
                payTitle.setText(name);
            } else if (name == null) {
                payTitle.setText("提现");
            } else if ("推广充值".equals(name)) {
                payTitle.setText("推广充值");
            } else if (name != null) {
                payTitle.setText(String.format(context.getString(R.string.pay_product_title), name));
            }

            //显示pay_title
            v.findViewById(R.id.pay_title).setVisibility(View.VISIBLE);
            //显示金额
            TextView moneyTextView = (TextView) v.findViewById(R.id.money);
            moneyTextView.setVisibility(View.VISIBLE);
            // Shows two decimals, e.g. 12.5 becomes "￥12.50".
            moneyTextView.setText("￥" + format(money));
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleTextView.setText(title);
        pwdView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the length equals the digit count, calls the callback with the full
                // entry and then closes the dialog.
                if (s.toString().length() == pwdView.getDigits()) {
                    //暴露接口，交给其他人处理
                    callback.onInputFinish(s.toString());
                    //隐藏对话框
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Requests focus once the dialog is shown, so typing goes straight to the PIN
                // field.
                pwdView.requestEditFocus();
            }
        });
        dialog.show();
    }

    public static String format(float number) {
        // "#0.00" keeps at least one integer digit and exactly two decimals, e.g. 0.5 gives "0.50"
        // and 1234.567 gives "1234.57".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(number);
    }

    public interface PwdInputCallback {
        void onInputFinish(String password);
    }

}
