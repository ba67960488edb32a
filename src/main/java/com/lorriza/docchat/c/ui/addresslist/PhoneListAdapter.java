/*
 * Wraps a contact list owned by the caller, which must already be sorted by sort letter, because a
 * row shows a header only when it is the first row whose letter starts with that character. Rows
 * reuse recycled views through a ViewHolder kept in the view's tag. The row layout is shared with
 * doctor rows, so each bind hides the badge and sets a fixed avatar.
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
 * The phone's contacts, sorted by first letter: each row shows the name and the number, and the
 * first row of each letter shows that letter above it.
 */
public class PhoneListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PhoneInfo> mList;
    private LayoutInflater mInflater;

    public PhoneListAdapter(Context context, List<PhoneInfo> list) {
        mContext = context;
        // Kept by reference, so the caller's later changes show after notifyDataSetChanged.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the row's root in XML are
            // not applied.
            convertView = mInflater.inflate(R.layout.common_doctor_info_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhoneInfo info = mList.get(position);
        // The first row of each letter group shows the letter.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            // The divider is shown only on rows without a header, so a row never shows both.
            holder.mTitleLine.setVisibility(View.GONE);
            holder.catalog.setText(info.getSortLetter());
        } else {
            holder.catalog.setVisibility(View.GONE);
            holder.mTitleLine.setVisibility(View.VISIBLE);
        }
        // Every view is set on each bind, because a recycled row still holds the previous
        // contact's values.
        holder.avatar.setImageResource(R.drawable.circle_avatar);
        holder.name.setText(info.getPhoneName());
        holder.message.setText(info.getPhoneNum());
        holder.mBigVipImg.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * First character of the row's sort letter, or 0 when it has none.
     */
    public int getSectionForPosition(int position) {
        String sortLetter = mList.get(position).getSortLetter();
        // Returns the character code after upper-casing, so "b" gives 66 ('B'); all rows with a
        // null or empty letter share section 0.
        return sortLetter == null || sortLetter.length() == 0 ? 0 : sortLetter.toUpperCase().charAt(0);
    }

    /**
     * Index of the first row whose sort letter starts with section, or -1 if none does.
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each header check in getView can cost one pass over the
        // list. A row with no letter normally gets -1 here and so shows no header.
        for (int i = 0; i < getCount(); i++) {
            String sortLetter = mList.get(i).getSortLetter();
            if (sortLetter != null && sortLetter.length() > 0 && sortLetter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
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
