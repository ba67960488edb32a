/*
 * Binds MyLeaveMsgDetail rows into the same row layout as the message notices, filling only the
 * title, text and time. The avatar and unread dot in that layout are hidden on every bind and
 * never shown. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.lorriza.docchat.c.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MyLeaveMsgDetail;
import com.lorriza.docchat.c.utils.DateUtils;

import java.util.List;

/**
 * Messages the user has left for others: title, text and time on each row.
 */
public class SendMsgListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller and must not be null, since getCount reads its size.
     */
    private List<MyLeaveMsgDetail> mList;

    public SendMsgListAdapter(Context context, List<MyLeaveMsgDetail> list) {
        this.context = context;
        this.mList = list;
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
        // Ids are positions, so they shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Uses the same layout as MessageNotifyAdapter, so the holder finds the same ids,
            // including the avatar and dot that stay hidden here.
            convertView = View.inflate(context, R.layout.message_notify_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyLeaveMsgDetail bean = mList.get(position);
        holder.mAvatar.setVisibility(View.GONE);
        holder.mUnread.setVisibility(View.GONE);
        holder.mTitleTv.setText(bean.getTitle());
        holder.mContentTv.setText(bean.getContent());
        // Uses the creation time, to the minute.
        holder.mTimeTv.setText(DateUtils.format(bean.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    static class ViewHolder {
        ImageView mAvatar;
        TextView mTitleTv;
        TextView mContentTv;
        TextView mTimeTv;
        View mUnread;

        ViewHolder(View view) {
            mAvatar = (ImageView) view.findViewById(R.id.avatar);
            mTitleTv = (TextView) view.findViewById(R.id.title);
            mContentTv = (TextView) view.findViewById(R.id.content);
            mTimeTv = (TextView) view.findViewById(R.id.time);
            mUnread = view.findViewById(R.id.unread);
        }
    }
}
