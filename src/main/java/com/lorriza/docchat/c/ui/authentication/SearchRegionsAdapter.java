/*
 * Shows search results from a CityBean list, one city name per row. It reuses the region row
 * layout with the letter header always hidden. A divider line is drawn above every row except the
 * first, and rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CityBean;

import java.util.List;

/**
 * Cities matching a search, one name per row, no letter headers.
 */
public class SearchRegionsAdapter extends BaseAdapter {

    private Context mContext;
    private List<CityBean> mList;
    private LayoutInflater mInflater;

    public SearchRegionsAdapter(Context context, List<CityBean> list) {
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
            convertView = mInflater.inflate(R.layout.regions_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind because the shared layout carries a header, so a recycled row never
        // shows one.
        holder.catalog.setVisibility(View.GONE);
        // Row 0 has no line above it; every later row has one.
        holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The name is read from the list at bind time, so list changes appear once the adapter is
        // told of them.
        holder.name.setText(mList.get(position).getCity());
        return convertView;
    }

    static class ViewHolder {
        TextView catalog;
        View line;
        TextView name;

        ViewHolder(View view) {
            catalog = (TextView) view.findViewById(R.id.catalog);
            line = view.findViewById(R.id.line);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
