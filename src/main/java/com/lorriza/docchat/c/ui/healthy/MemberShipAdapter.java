/*
 * Shows one card row for each MemberShipItems entry in the list, reusing recycled rows through a
 * ViewHolder stored as each view's tag. For each entry, getView writes the formatted balance,
 * title and subtitle. The entry's type string is compared with the three public constants to
 * choose the card background and the logo text. Only the first row shows the view1 line.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MemberShipItems;
import com.lorriza.docchat.c.utils.NumberUtils;

import java.util.ArrayList;

/**
 * 功能： 会员卡
 */
public class MemberShipAdapter extends BaseAdapter {
    /**
     * These are the type values matched against MemberShipItems.getType() in getView.
     */
    public static String CITY_BUY = "city_buy";
    public static String ZLYACRE = "lorriza";
    public static String ZLYCATE_VIP = "lorriza_vip";
    ArrayList<MemberShipItems> items;
    Context context;

    public MemberShipAdapter(Context context, ArrayList<MemberShipItems> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated only when no recycled view is offered, and its bound holder is
            // kept in the tag.
            convertView = View.inflate(context, R.layout.member_ship_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MemberShipItems bean = items.get(position);
        // A null entry writes nothing and returns the row view as it came.
        if (bean != null) {
            // The raw balance goes through formmatMoney, then through formatForDiscount, and the
            // result fills the banance_free format string.
            viewHolder.mBalanceTv.setText(String.format(context.getString(R.string.banance_free), NumberUtils.formatForDiscount(NumberUtils.formmatMoney(bean.getBalance()))));
            // equals is called on the constant, so a null type matches no branch instead of
            // throwing.
            if (CITY_BUY.equals(bean.getType())) {
                viewHolder.mBgBodyLayout.setBackgroundResource(R.drawable.shape_gold);
                viewHolder.mLogoTv.setText(" ");
            } else if (ZLYACRE.equals(bean.getType())) {
                viewHolder.mBgBodyLayout.setBackgroundResource(R.drawable.shape_card_blue);
                viewHolder.mLogoTv.setText("高级 ");
            } else if (ZLYCATE_VIP.equals(bean.getType())) {
                viewHolder.mBgBodyLayout.setBackgroundResource(R.drawable.shape_vip_red);
                viewHolder.mLogoTv.setText("VIP ");
            }
            // Both visibilities are set because a recycled view may have been shown at position 0
            // before.
            viewHolder.view1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            viewHolder.mTitleTv.setText(bean.getTitle());
            viewHolder.mDetailTv.setText(bean.getSubTitle());
        }
        return convertView;
    }

    /**
     * Its fields are filled by MemberShipAdapter$ViewHolder$$ViewBinder through the
     * ButterKnife.bind call in the constructor.
     */
    class ViewHolder {
        @Bind(R.id.title)
        TextView mTitleTv;
        @Bind(R.id.detail)
        TextView mDetailTv;
        @Bind(R.id.balance)
        TextView mBalanceTv;
        @Bind(R.id.logo)
        TextView mLogoTv;
        @Bind(R.id.bg_body)
        RelativeLayout mBgBodyLayout;
        @Bind(R.id.v1)
        View view1;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
