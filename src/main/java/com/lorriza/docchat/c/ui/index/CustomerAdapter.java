/*
 * Turns a list of users into customer rows, each showing a round avatar, the name, a note, an
 * unread highlight and a celebrity badge. The note falls back to a fixed string when the user has
 * no current moment. getView reuses a recycled row when one is passed in and reads its holder from
 * the view tag; otherwise it inflates a new row and stores a fresh holder in that tag. Every field
 * is set again on each call, so nothing from a previous user survives recycling.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.db.User;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so whoever changes this list must call notifyDataSetChanged
     * for the rows to update.
     */
    private List<User> mList;
    private DisplayImageOptions mWomanDisplayImageOptions;

    public CustomerAdapter(Context context, List<User> customers) {
        mContext = context;
        mList = customers;
        mInflater = LayoutInflater.from(context);
        // Built once here and reused for every row's avatar.
        mWomanDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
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
        // The id is simply the list index, so it changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.customer_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = mList.get(position);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, user.getAvatar()),
                holder.mAvatarIv, mWomanDisplayImageOptions
        );
        holder.name.setText(user.getName());
        holder.note.setText(TextUtils.isEmpty(user.getCurrentMoment()) ? mContext.getString(R.string.customer_note_null) : user.getCurrentMoment());
        // Both branches set the label visibility and the background, so a recycled row never keeps
        // another user's unread state. Unread rows show the new-fans label on the activity
        // background color; read rows hide it on white.
        if (!user.isRead()) {
            holder.mNewFansTv.setVisibility(View.VISIBLE);
            holder.mContentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.activity_background));
        } else {
            holder.mNewFansTv.setVisibility(View.GONE);
            holder.mContentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // The badge is hidden unless the celebrity status is 200, so a recycled row never keeps
        // the previous user's badge.
        holder.mBigVipImg.setVisibility(View.GONE);
        if (user.getCelebrity() != null) {
            if (user.getCelebrity().getStatus() == 0) {
                holder.mBigVipImg.setVisibility(View.GONE);
            } else if (200 == user.getCelebrity().getStatus()) {
                holder.mBigVipImg.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's views, which ButterKnife binds in the constructor, so getView does no view
     * lookups on reused rows.
     */
    class ViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.note)
        TextView note;
        @Bind(R.id.avatar)
        ImageView mAvatarIv;
        @Bind(R.id.bottom_line)
        View mBottomLine;
        @Bind(R.id.new_fans)
        TextView mNewFansTv;
        @Bind(R.id.content_layout)
        View mContentLayout;
        @Bind(R.id.big_vip)
        ImageView mBigVipImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
