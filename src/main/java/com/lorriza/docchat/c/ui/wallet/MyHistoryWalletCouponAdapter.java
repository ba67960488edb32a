/*
 * Fills a list of past coupons, each drawn with the gray coupon layout and stamped with a used or
 * expired image. getView reuses recycled rows through a ViewHolder kept in the view tag. It writes
 * the title, amount, validity text and subtitle from the Coupon at that position. The adapter
 * reads the caller's list directly and does not copy it, so a change to that list shows after the
 * list view is refreshed.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.Coupon;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.List;

public class MyHistoryWalletCouponAdapter extends BaseAdapter {

    private Context mContext;
    private List<Coupon> mList;
    private LayoutInflater mInflater;

    public MyHistoryWalletCouponAdapter(Context context, List<Coupon> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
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
            // The row is inflated with no parent, so the root layout params from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.mywallet_coupon_gray_item, null);
            holder = new ViewHolder(convertView);
            // The holder is stored as the tag, so a recycled convertView can skip the id lookups
            // in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Coupon coupon = mList.get(position);

        holder.title.setText(coupon.getTitle());

        StringBuilder sb = new StringBuilder();
        // This text is built for every row but is used only by type 1 coupons. It joins the start
        // month, the start day and the end day, each passed through StringUtil.delFirstZero. The
        // end month is not included.
        sb.append(StringUtil.delFirstZero(DateUtils.format(coupon.getDateBegin(), "MM"))).append("月")//有效开始月分
                .append(StringUtil.delFirstZero(DateUtils.format(coupon.getDateBegin(), "dd"))).append("日至")//有效开始日期
                .append(StringUtil.delFirstZero(DateUtils.format(coupon.getDateEnd(), "dd"))).append("日");//有效结束日期
        if (2 == coupon.getType()) {
            // For type 2 the amount is the description without its last character; an empty
            // description makes substring throw. Other types format the numeric rmb value through
            // NumberUtils.formatForDiscount.
            holder.rmb.setText(coupon.getRmbDescription().substring(0, coupon.getRmbDescription().length() - 1));
        } else {
            holder.rmb.setText(NumberUtils.formatForDiscount(coupon.getRmb()));
        }

        // Type 1 fills the valid-time template with the date text and two hours, each with ":00"
        // added; for example timeBegin 9 and timeEnd 18 give "9:00" and "18:00". Every other type
        // shows getExpiredAt as yyyy-MM-dd.
        if (coupon.getType() == 1) {
            holder.expired.setText(String.format(mContext.getString(R.string.my_wallet_valid_time), sb.toString(),
                    coupon.getTimeBegin() + ":00", coupon.getTimeEnd() + ":00"));
        } else {
            holder.expired.setText(String.format(mContext.getString(R.string.my_wallet_expired),
                    DateUtils.format(coupon.getExpiredAt(), "yyyy-MM-dd")));
        }
        // Visibility is set in both branches because a recycled row may still hold the state of
        // the previous coupon. A null or empty subtitle hides the view with GONE.
        if (TextUtils.isEmpty(coupon.getSubTitle())) {
            holder.mDetailText.setVisibility(View.GONE);
        } else {
            holder.mDetailText.setVisibility(View.VISIBLE);
            holder.mDetailText.setText(coupon.getSubTitle());
        }

        //如果为已使用则显示已使用图片，否则显示已失效图片
        holder.mCouponStatus.setImageResource(coupon.isConsumed() ? R.drawable.has_been_used : R.drawable.coupon_expired);

        return convertView;
    }

    /**
     * ButterKnife.bind fills the five annotated fields through the matching ViewBinder, so each id
     * must exist in the inflated row.
     */
    class ViewHolder {

        @Bind(R.id.rmb)
        TextView rmb;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.expired)
        TextView expired;
        @Bind(R.id.detail)
        TextView mDetailText;
        @Bind(R.id.coupon_icon)
        ImageView mCouponStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
