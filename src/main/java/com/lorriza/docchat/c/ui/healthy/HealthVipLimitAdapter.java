/*
 * Binds one allowance record per row and decides for each row whether the month header shows, by
 * comparing this record's formatted month with the previous record's. The adapter reads the list
 * it was given on every call, so a caller changes that list and then calls notifyDataSetChanged.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.HealthLimitItem;
import com.lorriza.docchat.c.utils.DateUtils;

import java.util.List;

/**
 * Records of a health membership's allowance: title, time and amount on each row, under a month
 * header that shows where the month changes.
 */
public class HealthVipLimitAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller, not copied, and must not be null, since getCount reads its size
     * directly.
     */
    private List<HealthLimitItem> mList;

    public HealthVipLimitAdapter(Context context, List<HealthLimitItem> list) {
        this.context = context;
        this.mList = list;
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_item_vipwallet_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HealthLimitItem item = mList.get(position);
        String month = DateUtils.format(item.getCreatedAt(), "yyyy年MM月");
        // The first row has no previous record, so it always gets a header. Example: records from
        // March, March and April show headers on rows 0 and 2 only. Months are grouped this way
        // only when the list is in time order.
        String previousMonth = position == 0 ? null : DateUtils.format(mList.get(position - 1).getCreatedAt(), "yyyy年MM月");
        if (!TextUtils.isEmpty(previousMonth) && previousMonth.equals(month)) {
            holder.mHeadDateTv.setVisibility(View.GONE);
        } else {
            holder.mHeadDateTv.setVisibility(View.VISIBLE);
            holder.mHeadDateTv.setText(month);
        }
        holder.mTitleTv.setText(item.getTitle());
        holder.mDateDetailTv.setText(DateUtils.format(item.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
        holder.mPriceTv.setText(item.getValue());
        // The row layout's check mark is hidden on every bind, so recycled rows never show it
        // either.
        holder.mCheckedImg.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView mHeadDateTv;
        TextView mTitleTv;
        TextView mDateDetailTv;
        TextView mPriceTv;
        ImageView mCheckedImg;

        ViewHolder(View view) {
            mHeadDateTv = (TextView) view.findViewById(R.id.head_date);
            mTitleTv = (TextView) view.findViewById(R.id.title);
            mDateDetailTv = (TextView) view.findViewById(R.id.date_detail);
            mPriceTv = (TextView) view.findViewById(R.id.price);
            mCheckedImg = (ImageView) view.findViewById(R.id.checked_img);
        }
    }
}
