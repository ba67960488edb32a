/*
 * Backs the right-hand list of the health area screen: each row shows one sub-type's name and a
 * grid of its third-level types. The list is held by reference, so the owning activity edits it
 * and calls notifyDataSetChanged. Tapping a grid cell opens ZlyHealthProductActivity with that
 * cell's name and id plus the type given at construction.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthItemBean;
import com.lorriza.docchat.c.view.ScrollGridView;

import java.util.List;

public class ZlyHealthAreaAdapter extends BaseAdapter {

    private Context context;
    private List<ZlyHealthItemBean> zlyHealthItemBeanList;
    /**
     * Passed unchanged to the product screen on each grid tap.
     */
    private String type;

    public ZlyHealthAreaAdapter(Context context, List<ZlyHealthItemBean> subItemsBeanList, String type) {
        this.context = context;
        this.zlyHealthItemBeanList = subItemsBeanList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return zlyHealthItemBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return zlyHealthItemBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; rows have no stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder kept in the view tag, so ButterKnife binding runs once
        // per inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.zlyhealth_area_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the grid click listener below captures this row's bean, not whatever the
        // recycled row showed before.
        final ZlyHealthItemBean subItemsBean = zlyHealthItemBeanList.get(position);

        holder.mTv.setText(subItemsBean.getSub_type_name());

        // When third types are null the grid's adapter is cleared, so a recycled row shows no items.
        if (subItemsBean.getThird_types() != null) {
            holder.mZlyGridView.setAdapter(new HealthGridAdapter(context, subItemsBean.getThird_types()));
        } else {
            holder.mZlyGridView.setAdapter(null);
        }

        // The listener is replaced on every bind so it points at the current bean; the grid
        // position indexes the same third-types list given to HealthGridAdapter.
        holder.mZlyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.startActivity(ZlyHealthProductActivity.getStartIntent(context, subItemsBean.getThird_types().get(position).getThird_type_name(), subItemsBean.getThird_types().get(position).getThird_type_id(), type));
            }
        });

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.zlyhealth_title)
        TextView mTv;
        @Bind(R.id.zly_gridview)
        ScrollGridView mZlyGridView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
