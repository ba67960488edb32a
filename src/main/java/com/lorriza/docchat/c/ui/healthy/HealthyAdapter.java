/*
 * Fills a list of vendor coupon rows from a list of VendersItem, reusing recycled row views
 * through a ViewHolder kept in each view's tag. getView inflates and binds a row only on first
 * use. Each call then writes the image, name, coupon value, remaining count and moment, and picks
 * the button's text and style from the item's coupon state. The coupon button and the info area
 * share the one listener supplied by the caller. Both carry the row position under R.id.position,
 * so that listener can tell which item was tapped.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.VendersItem;
import com.lorriza.docchat.c.common.ImageLoaderHelper;

import java.util.List;

public class HealthyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list reference is kept as is; count and items are read from it on every call.
     */
    private List<VendersItem> vendersItems;
    private LayoutInflater mInflater;
    /**
     * Built once in the constructor from the supermarket drawable, and reused for every row's
     * image.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private View.OnClickListener mOnClickListener;

    public HealthyAdapter(Context context, List<VendersItem> items, View.OnClickListener onClickListener) {
        mContext = context;
        vendersItems = items;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = onClickListener;
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.supermarket);
    }

    @Override
    public int getCount() {
        // Follows the list's current size, so the caller must notify the adapter after changing
        // the list.
        return vendersItems.size();
    }

    @Override
    public Object getItem(int position) {
        return vendersItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a slot, not a particular item, once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.main_vip_area_item, null);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets a recycled view skip the view lookups on later
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows the top line. Both states are set because a recycled view may
        // have last shown position 0.
        holder.mTopLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        VendersItem vendersItem = vendersItems.get(position);
        // The avatar path is passed through addCDN with the context before the image is loaded
        // into the icon.
        ImageLoaderHelper.getInstance().displayImage(
                ImageLoaderHelper.addCDN(mContext, vendersItem.getAvatar()), holder.mCommercialIcon,
                mDisplayImageOptions);
        holder.mCommercialTitleTv.setText(vendersItem.getName());
        // Converted to a String because setText with an int would treat the number as a string
        // resource id.
        holder.mCouponValueTv.setText(String.valueOf(vendersItem.getCouponValue()));
        holder.mCouponNumberTv.setTextColor(mContext.getResources().getColor(R.color.vip_gray));
        // The remaining member count is turned into a string with "" and fills the placeholder in
        // the vip_area_coupon_number format.
        holder.mCouponNumberTv.setText(String.format(mContext.getString(R.string.vip_area_coupon_number),
                "" + vendersItem.getRemainMemberSize()));
        holder.mMomentTv.setText(vendersItem.getCurrentMoment());
        // There are three states: not yet got gives no_group in white on blue; got and used gives
        // got_use in gray; got but unused gives got_group in blue on the white-blue selector. Each
        // branch sets the text, background and color, so a recycled row keeps none of its earlier
        // style.
        if (vendersItem.isHasGotCoupon()) {
            if (vendersItem.isHasCouponUsed()) {
                holder.mCouponBtn.setText(mContext.getString(R.string.vip_area_got_use));
                holder.mCouponBtn.setBackgroundResource(R.drawable.shape_gray_r);
                holder.mCouponBtn.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            } else {
                holder.mCouponBtn.setText(mContext.getString(R.string.vip_area_got_group));
                holder.mCouponBtn.setBackgroundResource(R.drawable.selector_whiteblue_r);
                holder.mCouponBtn.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
        } else {
            holder.mCouponBtn.setText(mContext.getString(R.string.vip_area_no_group));
            holder.mCouponBtn.setBackgroundResource(R.drawable.shape_blue_r);
            holder.mCouponBtn.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // The position tag is rewritten on every bind, since a recycled view moves to a new
        // position and a stale tag would report the wrong item.
        holder.mCouponBtn.setOnClickListener(mOnClickListener);
        holder.mCouponBtn.setTag(R.id.position, position);

        holder.mInfoLayout.setOnClickListener(mOnClickListener);
        holder.mInfoLayout.setTag(R.id.position, position);
        return convertView;
    }

    /**
     * Its fields are filled by HealthyAdapter$ViewHolder$$ViewBinder when the constructor calls
     * ButterKnife.bind.
     */
    class ViewHolder {
        @Bind(R.id.commercial_icon)
        ImageView mCommercialIcon;
        @Bind(R.id.commercial_title)
        TextView mCommercialTitleTv;
        @Bind(R.id.commercial_coupon_value)
        TextView mCouponValueTv;
        @Bind(R.id.coupon_number)
        TextView mCouponNumberTv;
        @Bind(R.id.coupon_btn)
        TextView mCouponBtn;
        @Bind(R.id.commercial_moment)
        TextView mMomentTv;
        @Bind(R.id.top_line)
        View mTopLine;
        @Bind(R.id.info_layout)
        LinearLayout mInfoLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
