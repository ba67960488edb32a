/*
 * Backs the left-hand category list. Each row shows a ZlyHealthBean's type name. The row whose
 * index equals mSelectedPosition has its text and line views set selected, so the layout's
 * selected state can highlight it. The hosting screen calls setmSelectedPosition when a category
 * is picked; that stores the index and redraws the visible rows.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthBean;

import java.util.List;

/**
 * Health-service categories in the left pane; the chosen one is highlighted.
 */
public class FirstAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and never checked for null, so the list passed in must not be null or
     * getCount throws.
     */
    private List<ZlyHealthBean> mList;
    private LayoutInflater mInflater;
    /**
     * Row shown as selected. It starts at 0 because the screen first shows the first category's
     * contents.
     */
    private int mSelectedPosition = 0;

    public FirstAdapter(Context context, List<ZlyHealthBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.business_type_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the ViewHolder that was stored as its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTypeTv.setText(mList.get(position).getType_name());
        // Both views are set on every bind, not only for the chosen row, because a recycled row
        // may still carry the selected state of the row it showed before.
        holder.mTypeTv.setSelected(position == mSelectedPosition);
        holder.mLine.setSelected(position == mSelectedPosition);
        return convertView;
    }

    /**
     * Marks the row at position as selected (-1 for none) and redraws the list.
     */
    public void setmSelectedPosition(int position) {
        mSelectedPosition = position;
        // A new index alone changes nothing on screen; the redraw makes the old row lose its
        // highlight and the new row gain it.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView mTypeTv;
        View mLine;

        ViewHolder(View view) {
            mTypeTv = (TextView) view.findViewById(R.id.type);
            mLine = view.findViewById(R.id.line);
        }
    }
}
