/*
 * List adapter for vendor rows showing a coupon amount, the remaining count, a moment text, a
 * distance and an action button. getView reuses rows through a ViewHolder stored in the row's tag.
 * It fills the texts and picks the button's text, look and enabled state from the coupon flags and
 * the remaining count. The button and info area share one click listener and carry their row
 * position in the R.id.position tag. After layout, a posted task sets the vertical margins from
 * the moment text's line count.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.VendersItem;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.NumberUtils;

import java.util.List;

public class VipAreaAdapter extends BaseAdapter {

    /**
     * Kept as the caller passed it, not copied, so getCount and getView read whatever the list
     * holds at call time.
     */
    private List<VendersItem> vendersItems;
    private LayoutInflater mInflater;
    private DisplayImageOptions mDisplayImageOptions;
    private Context mContext;
    /**
     * One listener serves every row's button and info area; it can tell rows apart only through
     * the R.id.position tag set in getView.
     */
    private View.OnClickListener mOnClickListener;

    public VipAreaAdapter(Context context, List<VendersItem> _vendersItems, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.vendersItems = _vendersItems;
        mInflater = LayoutInflater.from(context);
        this.mOnClickListener = onClickListener;
        // Built once here and reused for every row's image load instead of being rebuilt per row.
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.supermarket);
    }


    @Override
    public int getCount() {
        return vendersItems.size();
    }

    @Override
    public Object getItem(int position) {
        return vendersItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A null convertView means no row is available to recycle, so a new one is inflated
            // and its holder is saved in the tag for later reuse.
            convertView = mInflater.inflate(R.layout.main_vip_area_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VendersItem vendersItem = vendersItems.get(position);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, vendersItem.getAvatar()),
                holder.mCommercialIcon, mDisplayImageOptions);
        holder.mCommercialTitleTv.setText(vendersItem.getName());

        // The user's own coupon amount is shown only when the got-coupon flag is set and the
        // coupon object exists. If the flag is set but the object is null, the vendor's general
        // coupon value is shown instead.
        if (vendersItem.isHasGotCoupon() && vendersItem.getUserCoupon() != null) {
            holder.mCouponValueTv.setText(NumberUtils.formatForDiscount(vendersItem.getUserCoupon().getRmb()));
        } else {
            holder.mCouponValueTv.setText(NumberUtils.formatForDiscount(vendersItem.getCouponValue()));
        }

        // The colour changes at 10: a remaining count of 10 or more is gray, and 9 down to 0 is
        // orange.
        if (vendersItem.getRemainMemberSize() >= 10) {
            holder.mCouponNumberTv.setTextColor(mContext.getResources().getColor(R.color.nav_gray));
        } else {
            holder.mCouponNumberTv.setTextColor(mContext.getResources().getColor(R.color.orange_72));
        }

        holder.mCouponNumberTv.setText(String.format(mContext.getString(R.string.vip_area_coupon_number), vendersItem.getRemainMemberSize() + ""));

        holder.mMomentTv.setText(vendersItem.getCurrentMoment());
        // Reset to the defaults first, since a recycled row may still be disabled or have its
        // price layout hidden from the item it showed before.
        holder.mCouponBtn.setEnabled(true);
        holder.mBtpriLayout.setVisibility(View.VISIBLE);
        holder.mNoCouponTv.setVisibility(View.GONE);

        // Four button states. Got and used shows a gray button. Got and unused shows a blue one.
        // Not got with members remaining shows a get selector. Not got with none remaining shows
        // the zero-group text in place of the price layout.
        if (vendersItem.isHasGotCoupon()) {
            if (vendersItem.isHasCouponUsed()) {
                holder.mCouponBtn.setText(mContext.getString(R.string.vip_area_got_use));
                holder.mCouponBtn.setBackgroundResource(R.drawable.shape_gray_r);
                holder.mCouponBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.mCouponBtn.setText(mContext.getString(R.string.vip_area_got_group));
                holder.mCouponBtn.setBackgroundResource(R.drawable.selector_whiteblue_r);
                holder.mCouponBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            if (vendersItem.getRemainMemberSize() > 0) {
                holder.mCouponBtn.setText(mContext.getString(R.string.vip_area_no_group));
                holder.mCouponBtn.setBackgroundResource(R.drawable.selector_get_vip);
                ColorStateList csl = mContext.getResources().getColorStateList(R.color.selector_vip_get);
                holder.mCouponBtn.setTextColor(csl);
            } else {

                // With nothing left, the button becomes a reminder. Once the shop has been
                // reminded it turns gray and is disabled, so it cannot be pressed again.
                if (vendersItem.isShopReminded()) {
                    holder.mCouponBtn.setBackgroundResource(R.drawable.shape_gray_r);
                    holder.mCouponBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.mCouponBtn.setEnabled(false);
                } else {
                    holder.mCouponBtn.setEnabled(true);
                    holder.mCouponBtn.setBackgroundResource(R.drawable.selector_remind_bg);
                    ColorStateList csl = mContext.getResources().getColorStateList(R.color.selector_remind_tv);
                    holder.mCouponBtn.setTextColor(csl);
                }
                holder.mBtpriLayout.setVisibility(View.GONE);
                holder.mNoCouponTv.setVisibility(View.VISIBLE);
                holder.mCouponBtn.setText(mContext.getString(R.string.vip_area_zero_group));
            }
        }

        // The position is stored on the view itself because the shared listener has no other way
        // to learn which row was clicked.
        holder.mCouponBtn.setOnClickListener(mOnClickListener);
        holder.mCouponBtn.setTag(R.id.position, position);

        holder.mInfoLayout.setOnClickListener(mOnClickListener);
        holder.mInfoLayout.setTag(R.id.position, position);
        final ViewHolder finalHolder = holder;
        // getLineCount only gives the real line count after the text view has been laid out, so
        // the margin change is posted to run after this pass.
        holder.mMomentTv.post(new Runnable() {
            @Override
            public void run() {
                initLayout(finalHolder, finalHolder.mMomentTv.getLineCount());
            }
        });

        // Only the first row shows the head line, so recycled rows must hide it again here.
        if (position == 0) {
            holder.mHeadLine.setVisibility(View.VISIBLE);
        } else {
            holder.mHeadLine.setVisibility(View.GONE);
        }
        holder.mDistanceTv.setText(vendersItem.getDistance());
        return convertView;
    }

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
        @Bind(R.id.info_layout)
        LinearLayout mInfoLayout;
        @Bind(R.id.commercial_moment)
        TextView mMomentTv;
        @Bind(R.id.bottom_price_layout)
        LinearLayout mBtpriLayout;
        @Bind(R.id.head_line)
        View mHeadLine;
        @Bind(R.id.head_layout)
        View mHeadLayout;
        @Bind(R.id.distance)
        TextView mDistanceTv;
        @Bind(R.id.no_coupon_tv)
        TextView mNoCouponTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Exactly two lines gets the tighter margins of 10, 4 and 10 dp. Any other count, such as 1,
     * 3, or 0 before measuring, gets 13, 8 and 12 dp.
     */
    private void initLayout(ViewHolder holder, int line) {
        if (line == 2) {
            initLayoutHelper(holder, 10, 4, 10);
        } else {
            initLayoutHelper(holder, 13, 8, 12);
        }
    }

    /**
     * The three dp values become pixels through LayoutUtil: the head layout's top margin, the
     * moment text's top margin and the price layout's bottom margin. Each cast needs the view's
     * parent to be a RelativeLayout, or it throws ClassCastException.
     */
    private void initLayoutHelper(ViewHolder holder, int topHead, int topMoment, int bottomPrice) {
        //head
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                holder.mHeadLayout.getLayoutParams();
        params.setMargins(0, LayoutUtil.GetPixelByDIP(mContext, topHead), 0, 0);
        // Setting the params again is what makes the view pick up the new margin; changing the
        // returned object alone does not request a new layout.
        holder.mHeadLayout.setLayoutParams(params);
        //moment
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)
                holder.mMomentTv.getLayoutParams();
        params2.setMargins(0, LayoutUtil.GetPixelByDIP(mContext, topMoment), 0, 0);
        holder.mMomentTv.setLayoutParams(params2);
        //priceLayout
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)
                holder.mBtpriLayout.getLayoutParams();
        params3.setMargins(0, 0, 0, LayoutUtil.GetPixelByDIP(mContext, bottomPrice));
        holder.mBtpriLayout.setLayoutParams(params3);
    }
}
