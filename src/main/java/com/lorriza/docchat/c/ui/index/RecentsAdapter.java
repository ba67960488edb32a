/*
 * Renders a recent-calls list from CallBean records, one recents_item_layout row per call, and
 * reuses rows through a ViewHolder stored as the view's tag. Each row is filled by one of two
 * branches. cusType 1 uses the native name, number and duration. Any other value uses the caller
 * and callee fields, chosen by whether the signed-in user is the callee. The call_img icon opens
 * either a native contact screen or the other party's doctor page. Every row then gets a divider
 * style based on whether it is last, a time label shortened for today's calls, and a placeholder
 * when neither name nor number is set.
 */
package com.lorriza.docchat.c.ui.index;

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
import com.lorriza.docchat.c.bean.CallBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.addresslist.NativeContactsActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.Date;
import java.util.List;

public class RecentsAdapter extends BaseAdapter {
    private Context                 mContext;
    /**
     * The list is held by reference, not copied, and getView reads it on every bind, so the
     * owner's changes show after notifyDataSetChanged.
     */
    private List<CallBean>          mOrdersList;
    private LayoutInflater          mInflater;


    public RecentsAdapter(Context context, List<CallBean> orders) {
        mContext = context;
        mOrdersList = orders;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mOrdersList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrdersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recents_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CallBean order = mOrdersList.get(position);
        // True when the signed-in user received the call. It chooses the incoming icon and text,
        // which party's name and number are shown, and whose page the icon opens.
        final boolean readOrder = UserManager.getInstance().getUserId().equals(order.getCalleeId());
        if (order.getCusType() == 1) {
            if (order.getNativeType() == 1 || order.getNativeType() == 3) {
                viewHolder.mCallTypeImg.setImageResource(R.drawable.call_from_other);
                // A duration of zero or less shows recents_call_reject. Otherwise the format
                // string gets the duration as text from gettalkTimeString.
                viewHolder.talkTime.setText(order.getNativeDuration() <= 0 ? mContext.getString(R.string.recents_call_reject) : String.format(mContext.getString(R.string.recent_call_in), order.gettalkTimeString(order.getNativeDuration())));
            } else {
                viewHolder.mCallTypeImg.setImageResource(R.drawable.call_group);
                viewHolder.talkTime.setText(order.getNativeDuration() <= 0 ? mContext.getString(R.string.recents_call_reject) : String.format(mContext.getString(R.string.recent_call_out), order.gettalkTimeString(order.getNativeDuration())));
            }
            viewHolder.mName.setText(order.getNativeName());
            // The number is shown only when there is no name. Otherwise it is cleared, so a
            // recycled row does not keep an old number.
            if (TextUtils.isEmpty(order.getNativeName())) {
                viewHolder.mNumber.setText(order.getNativeNum());
            } else {
                viewHolder.mNumber.setText("");
            }
            viewHolder.mCallImgView.setImageResource(R.drawable.recent_local_icon);
        } else {
            if (readOrder) {
                viewHolder.mCallTypeImg.setImageResource(R.drawable.call_from_other);
            } else {
                viewHolder.mCallTypeImg.setImageResource(R.drawable.call_group);
            }
            // Unlike the native branch, only a time of exactly zero counts as rejected here.
            if (order.getTime() == 0) {
                viewHolder.talkTime.setText(R.string.recents_call_reject);
            } else {
                if (readOrder) {
                    viewHolder.talkTime.setText(String.format(mContext.getString(R.string.recent_call_in), order.gettalkTimeString(order.getTime())));
                } else {
                    viewHolder.talkTime.setText(String.format(mContext.getString(R.string.recent_call_out), order.gettalkTimeString(order.getTime())));
                }
            }
            if (readOrder) {
                viewHolder.mName.setText(order.getCallerName());
            } else {
                viewHolder.mName.setText(order.getCalleeName());
            }
            viewHolder.mNumber.setText(readOrder ? StringUtil.formatNum(order.getCallerDocChatNum()) : StringUtil.formatNum(order.getCalleeDocChatNum()));
            viewHolder.mCallImgView.setImageResource(R.drawable.recent_hotline_icon);
        }
        // A new listener is set on every bind so that it captures this row's order and readOrder,
        // not those of the item the recycled view showed before.
        viewHolder.mCallImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (order.getCusType() == 1) {
                    mContext.startActivity(NativeContactsActivity.getStartIntent(mContext, order.getNativeNum()));
                } else {
                    mContext.startActivity(DoctorInfoNewActivity.getStartIntent(mContext,  readOrder?order.getCallerId() : order.getCalleeId()));
                }

            }
        });
        // Every row except the last shows the padded divider, and the last row shows the full
        // bottom_line instead.
        if (position != mOrdersList.size() - 1) {
            viewHolder.mBottomPaddingView.setVisibility(View.VISIBLE);
            viewHolder.mBottomView.setVisibility(View.GONE);
        } else {
            viewHolder.mBottomPaddingView.setVisibility(View.GONE);
            viewHolder.mBottomView.setVisibility(View.VISIBLE);
        }


        // Both dates are split into year, month and day in the device time zone. For example, a
        // call at 09:05 today shows as 09:05, while one at 09:05 yesterday also shows its year,
        // month and day.
        Date date1 = new Date(order.getCreatedAt());
        Date date2 = new Date(System.currentTimeMillis());
        // Show the full date unless the call happened today
        if (date1.getYear() != date2.getYear() || date1.getMonth() != date2.getMonth()
                || date1.getDate() != date2.getDate()) {
            viewHolder.createTime.setText(DateUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        } else {
            viewHolder.createTime.setText(DateUtils.format(order.getCreatedAt(), "HH:mm"));
        }

        // This runs after both branches. An empty name is hidden, and if the number is also empty
        // a fixed placeholder text takes its place.
        if (TextUtils.isEmpty(viewHolder.mName.getText())) {
            viewHolder.mName.setVisibility(View.GONE);
            if (TextUtils.isEmpty(viewHolder.mNumber.getText()))
                viewHolder.mNumber.setText("未知号码");
        } else {
            viewHolder.mName.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.call_type)
        ImageView mCallTypeImg;

        @Bind(R.id.name)
        TextView mName;

        @Bind(R.id.number)
        TextView mNumber;

        @Bind(R.id.talk_time)
        TextView talkTime;

        @Bind(R.id.create_time)
        TextView createTime;

        @Bind(R.id.call_img)
        ImageView mCallImgView;

        @Bind(R.id.bottom_line)
        View      mBottomView;

        @Bind(R.id.bottom_padding_line)
        View      mBottomPaddingView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
