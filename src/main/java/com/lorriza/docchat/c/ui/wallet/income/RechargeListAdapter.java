/*
 * Supplies rows for a list of wallet entries, each showing title, time, amount and, when positive,
 * a pending amount. getView reuses a recycled row by reading its ViewHolder from the view tag, or
 * else inflates a new row and binds a new holder through ButterKnife. It then fills the holder's
 * views from the WalletDetail at that position. The constructor's list is held as passed, so
 * getCount and getItem read it as it is at call time.
 */
package com.lorriza.docchat.c.ui.wallet.income;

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

public class RechargeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<WalletDetail> mRechargeList;
    private LayoutInflater mInflater;

    public RechargeListAdapter(Context context, List<WalletDetail> recharges) {
        mContext = context;
        mRechargeList = recharges;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mRechargeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRechargeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Storing the holder as the tag lets recycled rows skip the view lookups.
            convertView = mInflater.inflate(R.layout.recharge_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WalletDetail recharge = mRechargeList.get(position);
        holder.mIncomTitleTv.setText(recharge.getTitle());
        holder.mRechargeTimeTextView.setText(DateUtils.format(recharge.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        holder.mRechargeNumTextView.setText("¥" + NumberUtils.formmatMoney(recharge.getCash()));

        // A pending amount of zero or less hides the line. The else branch is needed because a
        // recycled row may still be VISIBLE from an earlier entry.
        if (recharge.getWillIncome() > 0) {
        	holder.mWaitingNumTv.setVisibility(View.VISIBLE);
            holder.mWaitingNumTv.setText(String.format(mContext.getString(R.string.recharge_waiting_num), NumberUtils.formmatMoney(recharge.getWillIncome())));
        } else {
        	holder.mWaitingNumTv.setVisibility(View.GONE);
        }
        
        // Only the first row hides its divider. Setting both states resets recycled rows.
        if (position == 0)
            holder.mLine1.setVisibility(View.GONE);
        else 
            holder.mLine1.setVisibility(View.VISIBLE);

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.recharge_time)
        TextView mRechargeTimeTextView;
        @Bind(R.id.recharge_num)
        TextView mRechargeNumTextView;
        @Bind(R.id.line1)
        View mLine1;
        @Bind(R.id.income_title)
        TextView mIncomTitleTv;
        @Bind(R.id.waiting_num)
        TextView mWaitingNumTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
