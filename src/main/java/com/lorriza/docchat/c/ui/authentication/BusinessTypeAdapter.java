/*
 * Adapts a list of ShopType entries to rows that show each type's name and highlight one selected
 * row. It reads the caller's list directly, so the caller changes that list and then notifies.
 * Only the row at mSelectedPosition, which starts at 0, has its text and line put in the selected
 * state.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.ShopType;

import java.util.List;

public class BusinessTypeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShopType> shopTypes;
    /**
     * Defaults to the first row, to match the first type's subtypes that the activity shows before
     * any click.
     */
    private int mSelectedPosition = 0;


    public BusinessTypeAdapter(Context context, List<ShopType> shopType) {
        mContext = context;
        shopTypes=shopType;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return shopTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return shopTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the row's XML root are not
            // applied.
            convertView = mInflater.inflate(R.layout.business_type_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShopType shopType = shopTypes.get(position);
        viewHolder.mTypeTv.setText(shopType.getName());
        // The selected state is set on every bind, including recycled rows, so a reused view never
        // keeps the highlight of the row it showed before.
        viewHolder.mTypeTv.setSelected(position == mSelectedPosition);
        viewHolder.mLine.setSelected(position == mSelectedPosition);
        return convertView;
    }

    public void setSelectedItem(int selectedPosition){
        this.mSelectedPosition=selectedPosition;
        // Notifies by itself, so callers only need to pass the new position.
        notifyDataSetChanged();
    }
   public int getSelectedItem(){
        return mSelectedPosition;
    }


    class ViewHolder {
        @Bind(R.id.type)
        TextView mTypeTv;
        @Bind(R.id.line)
        View mLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
