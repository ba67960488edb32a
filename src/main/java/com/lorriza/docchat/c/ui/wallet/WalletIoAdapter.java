/*
 * Adapts a list of wallet records to rows that show a title, a time, a signed amount and an
 * optional status line. The list is held by reference, so changes the caller makes to it show up
 * once the adapter is told to refresh. getView reuses recycled rows through a ViewHolder stored in
 * the row's tag. It resets each view's visibility and colour, because a reused row still carries
 * the state set for the previous record.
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

public class WalletIoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<WalletDetail> mList;
    private Context mContext;


    public WalletIoAdapter(Context context, List<WalletDetail> List) {
        this.mContext = context;
        mList = List;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay fixed to a record when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the root layout params from the row layout are not applied.
            convertView = mInflater.inflate(R.layout.payment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WalletDetail walletIO = mList.get(position);

        holder.mDoctorNamTextView.setText(walletIO.getTitle());
        holder.mPayTimeTextView.setText(DateUtils.format(walletIO.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        if (walletIO.getCash() < 0) {
            // A negative amount keeps its sign in front of the currency mark: if the formatted
            // text is "-12.50", it becomes "-¥12.50". Positive amounts get the mark prepended.
            holder.mPayNumTextView.setText(NumberUtils.formmatMoney(walletIO.getCash()).replace("-", "-¥"));
        } else {
            holder.mPayNumTextView.setText("¥" + NumberUtils.formmatMoney(walletIO.getCash()));
        }
        // The top divider is hidden on the first row only.
        if (position == 0) {
            holder.mLine1.setVisibility(View.GONE);
        } else {
            holder.mLine1.setVisibility(View.VISIBLE);
        }

        if ("payment".equals(walletIO.getTopType())) {
            holder.mPayNumTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            // Expense rows show a red "to pay" status only for the "toPay" state; paid and any
            // other state hide it.
            if ("paid".equals(walletIO.getPayStatus())) {
                holder.mPayStatusTextView.setVisibility(View.GONE);
            } else if ("toPay".equals(walletIO.getPayStatus())) {
                holder.mPayStatusTextView.setText(R.string.payment_to_pay);
                holder.mPayStatusTextView.setTextColor(mContext.getResources().getColor(R.color.text_red));
                holder.mPayStatusTextView.setVisibility(View.VISIBLE);
            } else {
                holder.mPayStatusTextView.setVisibility(View.GONE);
            }

        } else {
            holder.mPayNumTextView.setTextColor(mContext.getResources().getColor(R.color.orange_tab));
            // Income rows show the pending amount in the status line only when it is above zero.
            if (walletIO.getWillIncome() > 0) {
                holder.mPayStatusTextView.setVisibility(View.VISIBLE);
                holder.mPayStatusTextView.setText(String.format(mContext.getString(R.string.recharge_waiting_num), NumberUtils.formmatMoney(walletIO.getWillIncome())));
            } else {
                holder.mPayStatusTextView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches one row's views; ButterKnife fills them from the row passed to the constructor.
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
