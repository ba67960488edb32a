/*
 * Lists CityBean cities grouped by the first letter of their sort letter. That letter is drawn as
 * a header on the first city of each group, and the other cities get a divider line instead.
 * getSectionForPosition maps a row to a section code (its upper-cased first character), and
 * getPositionForSection finds the first row with that code. A row is a group's first exactly when
 * the two calls lead back to itself. The list must already be sorted by letter for each group to
 * show only one header.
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
 * Cities for the shop-address picker, sorted by first letter; the first city of each letter shows that letter above it.
 */
public class RegionsAdapter extends BaseAdapter {

    private Context mContext;
    private List<CityBean> mList;
    private LayoutInflater mInflater;

    public RegionsAdapter(Context context, List<CityBean> list) {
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
        CityBean city = mList.get(position);
        // The first city of each letter shows the letter above it.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            // The whole sort letter is shown, not just its first character.
            holder.catalog.setText(city.getSortLetter());
        } else {
            holder.catalog.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.name.setText(city.getCity());
        return convertView;
    }

    /**
     * First character of the city's sort letter, or 0 when it has none.
     */
    public int getSectionForPosition(int position) {
        String sortLetter = mList.get(position).getSortLetter();
        // Upper-casing makes 'a' and 'A' one section, and the char widens to its code, so 'B'
        // gives 66.
        return sortLetter == null || sortLetter.length() == 0 ? 0 : sortLetter.toUpperCase().charAt(0);
    }

    /**
     * Index of the first city whose sort letter starts with section, or -1 if none does.
     */
    public int getPositionForSection(int section) {
        // A linear scan on each call, so getView may walk the whole list for every row drawn; rows
        // with no sort letter are skipped and never match.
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
        View line;
        TextView name;

        ViewHolder(View view) {
            catalog = (TextView) view.findViewById(R.id.catalog);
            line = view.findViewById(R.id.line);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
