/*
 * Feeds a grid with one TextView cell per ZlyHealthSubItem, showing its third-level type name. A
 * null list counts as empty in getCount, so the grid shows nothing instead of failing.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthSubItem;

import java.util.List;

/**
 * Grid of a health sub-category's third-level types, one name per cell.
 */
public class HealthGridAdapter extends BaseAdapter {

    private Context context;
    private List<ZlyHealthSubItem> mList;

    public HealthGridAdapter(Context context, List<ZlyHealthSubItem> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        TextView textView;
        if (convertView == null) {
            // The layout's root must be a TextView, because the inflated view is cast directly and
            // no holder tag is kept. Inflating against parent with attachToRoot false keeps the
            // cell's layout params.
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_layout_item, parent, false);
        } else {
            // A recycled cell is the same TextView, so only its text needs rebinding.
            textView = (TextView) convertView;
        }
        textView.setText(mList.get(position).getThird_type_name());
        return textView;
    }
}
