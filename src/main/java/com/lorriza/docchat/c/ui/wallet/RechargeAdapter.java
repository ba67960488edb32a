/*
 * Supplies the recharge grid with one cell per RechargeDetail, reading the list that
 * RechargeActivity fills and selects in. Changes to that list appear only after
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the view tag. Each bind
 * rewrites text, visibility and selection colours, so a reused cell keeps nothing from its
 * previous item.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.RechargeDetail;

import java.text.NumberFormat;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RechargeDetail> mList;

    /**
     * The list is kept by reference, so the activity's clear and addAll on mlist are what this
     * adapter displays.
     */
    public RechargeAdapter(Context context, List<RechargeDetail> data) {
        this.mContext = context;
        mList = data;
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
        // The position doubles as the id, so ids change whenever the list is refilled.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse. Inflating with a null parent
        // ignores the root's layout attributes.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recharge_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeDetail rechargeDetail = mList.get(position);
        if (rechargeDetail != null) {
            // The cell shows getPriceDis, while the activity charges getPricePay for the selected
            // option.
            holder.mShowPriceTv.setText(format(rechargeDetail.getPriceDis()) + "元");
            holder.mRechargeDetailTv.setText(rechargeDetail.getDesc());
        } else {
            holder.mShowPriceTv.setText("");
            holder.mRechargeDetailTv.setText("");
        }
        // Empty or whitespace-only text hides the view, so an item with no description shows only
        // its price line.
        if (TextUtils.isEmpty(holder.mShowPriceTv.getText().toString().trim())) {
            holder.mShowPriceTv.setVisibility(View.GONE);
        } else {
            holder.mShowPriceTv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.mRechargeDetailTv.getText().toString().trim())) {
            holder.mRechargeDetailTv.setVisibility(View.GONE);
        } else {
            holder.mRechargeDetailTv.setVisibility(View.VISIBLE);
        }

        // Selected cells use shape_recharge_choose with white text, others shape_recharge with
        // blue_call text. Both branches set all three values so recycled rows never keep old
        // colours.
        if (rechargeDetail.isSelected()) {
            holder.mRechargeLayout.setBackgroundResource(R.drawable.shape_recharge_choose);
            holder.mRechargeDetailTv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mShowPriceTv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.mRechargeLayout.setBackgroundResource(R.drawable.shape_recharge);
            holder.mRechargeDetailTv.setTextColor(mContext.getResources().getColor(R.color.blue_call));
            holder.mShowPriceTv.setTextColor(mContext.getResources().getColor(R.color.blue_call));
        }
        return convertView;
    }



    /**
     * Uses the default locale's NumberFormat, so separators follow the device, e.g. 1234.5 shows
     * as "1,234.5" in an English locale. A result ending in ".00" loses those three characters.
     */
    public String format(float number) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        String string = numberFormat.format(number);
        if (string.endsWith(".00")) {
            string = string.substring(0, string.length() - 3);
        }
        return string;
    }
    /**
     * Keeps the looked-up row views so recycled rows skip a fresh lookup. The constructor fills
     * them through RechargeAdapter$ViewHolder$$ViewBinder.
     */
    class ViewHolder {
        @Bind(R.id.recharge_detail)
        TextView mRechargeDetailTv;
        @Bind(R.id.show_price)
        TextView mShowPriceTv;
        @Bind(R.id.recharge_body)
        View mRechargeLayout;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
