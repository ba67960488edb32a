/*
 * Renders each WalletDetail as a row showing its title, a paid or to-pay status, its creation time
 * to the minute, and an amount with a yen prefix. The adapter reads the list handed to its
 * constructor directly, so the owner changes that list and calls notifyDataSetChanged to refresh.
 * Rows reuse their views through a ViewHolder kept in each view's tag.
 */
package com.lorriza.docchat.c.ui.wallet;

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

public class PaymentAdapter extends BaseAdapter{

    private List<WalletDetail> mPaymentList;
    private LayoutInflater mInflater;

    private Context mContext;

    public PaymentAdapter(Context context, List<WalletDetail> payments) {
        mContext = context;
        this.mPaymentList = payments;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPaymentList.size();
    }

    @Override
    public Object getItem(int i) {
        return mPaymentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not stay the same for a record when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.payment_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            // A recycled view already carries the holder stored in its tag when it was first
            // inflated.
            holder = (ViewHolder) view.getTag();
        }

        WalletDetail payment = mPaymentList.get(i);

        holder.mDoctorNamTextView.setText(payment.getTitle());
        // Any status other than "paid", including null, shows as to-pay in red.
        if("paid".equals(payment.getPayStatus())){
            holder.mPayStatusTextView.setText(R.string.payment_paid);
            holder.mPayStatusTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }else{
            holder.mPayStatusTextView.setText(R.string.payment_to_pay);
            holder.mPayStatusTextView.setTextColor(mContext.getResources().getColor(R.color.text_red));
        }

        holder.mPayTimeTextView.setText(DateUtils.format(payment.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        // If the formatted amount holds a minus, it is replaced by "-¥ ", so "-12.50" shows as "-¥
        // 12.50". Otherwise "-¥ " is prefixed, so "12.50" shows the same way.
        if(NumberUtils.format(payment.getCash()).indexOf("-")!=-1){
            holder.mPayNumTextView.setText(NumberUtils.format(payment.getCash()).replace("-", "-¥ "));
        }else{
            holder.mPayNumTextView.setText("-¥ "+NumberUtils.format(payment.getCash()));
        }

        // Only the first row hides its divider. Both branches set visibility because a recycled
        // view may arrive in either state.
        if(i>0){
            holder.mLine1.setVisibility(View.VISIBLE);
        }else{
            holder.mLine1.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Binding happens in the constructor, so the fields are set as soon as a holder exists.
     */
    class ViewHolder {

        @Bind(R.id.doctor_name)
        TextView mDoctorNamTextView;

        @Bind(R.id.pay_status)
        TextView mPayStatusTextView;

        @Bind(R.id.pay_time)
        TextView mPayTimeTextView;

        @Bind(R.id.pay_num)
        TextView mPayNumTextView;

        @Bind(R.id.line1)
        View mLine1;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
