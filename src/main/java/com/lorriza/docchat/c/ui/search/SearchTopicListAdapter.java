/*
 * Binds one topic per row into the item_conversion layout, using only the first text view and
 * hiding the second. The last row shows the bottom line instead of line1. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.lorriza.docchat.c.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorriza.docchat.c.R;

import java.util.List;

/**
 * Topics found by a search, each shown as "#topic#".
 */
public class SearchTopicListAdapter extends BaseAdapter {

    private Context context;
    private List<String> mList;

    public SearchTopicListAdapter(Context context, List<String> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the row count.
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
            convertView = View.inflate(context, R.layout.item_conversion, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String topic = mList.get(position);
        // Topics that already start with "#" are shown as they are, and others are wrapped. For
        // example, "cold" becomes "#cold#" while "#flu#" stays "#flu#".
        holder.mTv.setText(topic != null && topic.startsWith("#") ? topic : "#" + topic + "#");
        holder.mTv2.setVisibility(View.GONE);
        // Example: with three topics, rows 0 and 1 show line1 and row 2 shows line_btm. A single
        // topic shows only line_btm.
        boolean last = position == mList.size() - 1;
        holder.mLine1.setVisibility(last ? View.GONE : View.VISIBLE);
        holder.mLineBtm.setVisibility(last ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView mTv;
        TextView mTv2;
        View mLine1;
        View mLineBtm;

        ViewHolder(View view) {
            mTv = (TextView) view.findViewById(R.id.tv);
            mTv2 = (TextView) view.findViewById(R.id.tv_2);
            mLine1 = view.findViewById(R.id.line1);
            mLineBtm = view.findViewById(R.id.line_btm);
        }
    }
}
