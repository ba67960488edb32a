/*
 * Feeds a list of PhoneInfo contacts into a list view, one row each with a fixed circle avatar,
 * the contact's name, and its number in the message line. It reuses the doctor-info row layout,
 * hiding that layout's letter header and big-vip badge, and draws a divider above every row but
 * the first. Rows are recycled through a ViewHolder kept in each view's tag. The list is held by
 * reference, so a caller that changes it must call notifyDataSetChanged.
 */
package com.lorriza.docchat.c.ui.addresslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.PhoneInfo;

import java.util.List;

/**
 * Contacts matching a search: name and number on each row, no letter headers.
 */
public class PhoneSearchAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's own list, not a copy; getCount and getView read it on every call, so an empty
     * list gives an empty view.
     */
    private List<PhoneInfo> mList;
    private LayoutInflater mInflater;

    public PhoneSearchAdapter(Context context, List<PhoneInfo> list) {
        mContext = context;
        mList = list;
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
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so views are only looked up
        // by id when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_doctor_info_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhoneInfo info = mList.get(position);
        // Every visibility is set on each bind, because a recycled row may come from any earlier
        // position.
        holder.catalog.setVisibility(View.GONE);
        // No divider above the first row: position 0 hides the line and position 1 shows it.
        holder.mTitleLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Always the same drawable; no per-contact picture is loaded.
        holder.avatar.setImageResource(R.drawable.circle_avatar);
        holder.name.setText(info.getPhoneName());
        holder.message.setText(info.getPhoneNum());
        holder.mBigVipImg.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView catalog;
        View mTitleLine;
        ImageView avatar;
        TextView name;
        TextView message;
        ImageView mBigVipImg;

        ViewHolder(View view) {
            catalog = (TextView) view.findViewById(R.id.catalog);
            mTitleLine = view.findViewById(R.id.fav_title_line);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            message = (TextView) view.findViewById(R.id.message);
            mBigVipImg = (ImageView) view.findViewById(R.id.big_vip);
        }
    }
}
