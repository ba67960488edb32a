/*
 * List adapter for membership trade records, drawing one row per entry with a month header, a
 * detail timestamp, a value, a title and a checked marker. Rows are recycled through a ViewHolder
 * stored in the view's tag, and its fields are filled by the matching binder class. A header is
 * shown only where an entry's year and month differ from the entry before it, so the list should
 * be ordered so that entries of the same month are adjacent.
 */
package com.lorriza.docchat.c.ui.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MemberShipTrades;
import com.lorriza.docchat.c.utils.DateUtils;

import java.util.List;

public class VipWalletDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, so changes to it show once the adapter is told the
     * data changed.
     */
    private List<MemberShipTrades.MemTradesDetail> mList;

    public VipWalletDetailAdapter(Context ctx, List<MemberShipTrades.MemTradesDetail> list) {
        context = ctx;
        mList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and bind a new holder only for a fresh row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_item_vipwallet_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Null entries are skipped, so their row is returned without any of its views being set.
        if (mList.get(position) != null) {
            // The first row always starts a month group, so its header is always shown.
            if (position == 0) {
                String yn_new = DateUtils.format(mList.get(position).getCreatedAt(), "yyyy年MM月");
                holder.mHeadDateTv.setText(yn_new);
                holder.mHeadDateTv.setVisibility(View.VISIBLE);
            } else {
                String yn_new = DateUtils.format(mList.get(position).getCreatedAt(), "yyyy年MM月");
                // A null previous entry gives a null label, and isEmpty below treats it as a month
                // change. For example, with the previous entry in March 2020 and this one also in
                // March 2020 the labels match and the header is hidden; if this one is in April
                // the header shows April.
                String yn_old = mList.get(position - 1) == null ? null : DateUtils.format(mList.get(position - 1).getCreatedAt(), "yyyy年MM月");
                if (!TextUtils.isEmpty(yn_old) && yn_old.equals(yn_new)) {
                    holder.mHeadDateTv.setVisibility(View.GONE);
                } else {
                    holder.mHeadDateTv.setVisibility(View.VISIBLE);
                    holder.mHeadDateTv.setText(yn_new);
                }
            }
            // Full date and time for the row, separate from the month-only header text.
            holder.mDateDetailTv.setText(DateUtils.format(mList.get(position).getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
            holder.mPriceTv.setText(mList.get(position).getValue());
            holder.mTitleTv.setText(mList.get(position).getTitle());

            // Both branches set every color and the checkmark visibility, because a recycled row
            // would otherwise keep the styling of the entry it last showed.
            if (mList.get(position).isChecked()) {
                holder.mTitleTv.setTextColor(context.getResources().getColor(R.color.vip_submit_suc_circle_color));
                holder.mDateDetailTv.setTextColor(context.getResources().getColor(R.color.dadada));
                holder.mPriceTv.setTextColor(context.getResources().getColor(R.color.vip_submit_suc_circle_color));
                holder.mStatusTv.setTextColor(context.getResources().getColor(R.color.deep_gray));
                holder.mCheckedImg.setVisibility(View.VISIBLE);
            } else {
                holder.mTitleTv.setTextColor(context.getResources().getColor(R.color.apply_auth_black_color));
                holder.mDateDetailTv.setTextColor(context.getResources().getColor(R.color.text_light));
                holder.mPriceTv.setTextColor(context.getResources().getColor(R.color.apply_auth_black_color));
                holder.mStatusTv.setTextColor(context.getResources().getColor(R.color.text_light));
                holder.mCheckedImg.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * Field names must stay as they are, since the binder class assigns them by name.
     */
    class ViewHolder {
        @Bind(R.id.head_date)
        TextView mHeadDateTv;
        @Bind(R.id.title)
        TextView mTitleTv;
        @Bind(R.id.date_detail)
        TextView mDateDetailTv;
        @Bind(R.id.price)
        TextView mPriceTv;
        @Bind(R.id.checked_img)
        ImageView mCheckedImg;
        @Bind(R.id.status)
        TextView mStatusTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
