/*
 * List adapter for payment records, drawing each row with a title, a paid or unpaid status, a
 * timestamp, an amount shown as an outflow, and a divider. Rows are recycled through a ViewHolder
 * kept in the view's tag and filled by the matching binder class. The list comes from the caller
 * and is read on every getView call, so it must stay in step with the count the list view last
 * saw.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<WalletDetail> mPaymentList;

    public PaymentAdapter(Context context, List<WalletDetail> paymentList) {
        mContext = context;
        mPaymentList = paymentList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPaymentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPaymentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            convertView = mInflater.inflate(R.layout.payment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WalletDetail payment =  mPaymentList.get(position);

        holder.mDoctorNamTextView.setText(payment.getTitle());

        // Only the exact status "paid" gets the gray paid style; null or any other status is shown
        // as to pay in red.
        if ("paid".equals(payment.getPayStatus())) {
            holder.mPayStatusTextView.setText(R.string.payment_paid);
            holder.mPayStatusTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        } else {
            holder.mPayStatusTextView.setText(R.string.payment_to_pay);
            holder.mPayStatusTextView.setTextColor(mContext.getResources().getColor(R.color.text_red));
        }
        holder.mPayTimeTextView.setText(DateUtils.format(payment.getCreatedAt(), "yyyy-MM-dd HH:mm"));


        // Every amount is shown with a leading minus. If the money text is "-5", the existing
        // minus becomes "-¥ 5"; if it is "5", the prefix gives the same "-¥ 5".
        if (NumberUtils.format(payment.getCash()).indexOf("-") != -1) {
            holder.mPayNumTextView.setText(NumberUtils.formmatMoney(payment.getCash()).replace("-", "-¥ "));
        } else {
            holder.mPayNumTextView.setText("-¥ " + NumberUtils.formmatMoney(payment.getCash()));
        }
        // The first row hides its divider so no line appears above the top item; every other row
        // shows it, which recycled rows need set again.
        if (position == 0) {
            holder.mLine1.setVisibility(View.GONE);
        } else {
            holder.mLine1.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.line1) View mLine1;
        @Bind(R.id.doctor_name) TextView mDoctorNamTextView;
        @Bind(R.id.pay_status) TextView mPayStatusTextView;
        @Bind(R.id.pay_time) TextView mPayTimeTextView;
        @Bind(R.id.pay_num) TextView mPayNumTextView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
