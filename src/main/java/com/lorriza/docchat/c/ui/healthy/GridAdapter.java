/*
 * Shows membership value options in a grid, with at most one highlighted as selected. getView
 * reuses row views through a ViewHolder kept in the view tag, styles each row by comparing its
 * position with mSelectedPosition, and writes the benefit amount and sale price. setSelectedItem
 * moves the highlight and redraws the grid.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MemberShipItems;
import com.lorriza.docchat.c.utils.NumberUtils;

import java.util.List;

public class GridAdapter extends BaseAdapter {

    List<MemberShipItems.MembershipValsBean> list;
    Context context;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedItem is called.
     */
    int mSelectedPosition = -1;

    public GridAdapter(Context context, List<MemberShipItems.MembershipValsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored in the tag; a recycled row gets its holder
        // back from the tag instead of looking up views again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.wallet_recharge_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both the selected and unselected styles are set explicitly, because a recycled view may
        // still carry the highlight from another position.
        holder.mBodyLayout.setBackgroundResource(position == mSelectedPosition ? R.drawable.shape_orange_wallet : R.drawable.shape_white_wallet);
        holder.mMoneyTv.setTextColor(context.getResources().getColor(
                position == mSelectedPosition ? R.color.white : R.color.gray_g));
        holder.mDetailTv.setTextColor(context.getResources().getColor(
                position == mSelectedPosition ? R.color.white : R.color.gray_g));

        // Text is filled only for non-null items; a null item gets the styling alone.
        if (list.get(position) != null) {
            holder.mMoneyTv.setText(NumberUtils.formatForDiscount(
                    NumberUtils.formmatMoney(list.get(position).getBenefitVal())));
            // The detail line wraps the formatted cost in a fixed sale-price prefix and currency
            // suffix.
            holder.mDetailTv.setText("售价" + NumberUtils.formatForDiscount(
                    NumberUtils.formmatMoney(list.get(position).getCost())) + "元");
        }

        return convertView;
    }

    public void setSelectedItem(int position) {
        // Any value, including -1, replaces the previous selection, and the redraw clears the old
        // highlight.
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder {

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.body)
        LinearLayout mBodyLayout;
        @Bind(R.id.money)
        TextView mMoneyTv;
        @Bind(R.id.detail)
        TextView mDetailTv;
    }
}
