/*
 * Fills each message row from a MessageDetailBean. It picks between the sender layout and the
 * title layout by the list's type and by whether the message has a sender. Every branch sets the
 * avatar's visibility and the unread dot, so a recycled row never keeps the state of an earlier
 * message.
 */
package com.lorriza.docchat.c.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MessageDetailBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.utils.DateUtils;

import java.util.List;

/**
 * Messages of one kind: "personal" rows show the sender's avatar and name, "sys" (notices) rows
 * show the notice title. Every row shows the text and the time, and a dot while unread.
 */
public class MessageNotifyAdapter extends BaseAdapter {

    private Context context;
    private List<MessageDetailBean> mList;
    /**
     * Fixed for the adapter's life; only "personal" can show avatars.
     */
    private String type;
    /**
     * Built once per adapter and reused for every avatar load.
     */
    private DisplayImageOptions mAvatarOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);

    public MessageNotifyAdapter(Context context, List<MessageDetailBean> list, String type) {
        this.context = context;
        this.mList = list;
        this.type = type;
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
            convertView = View.inflate(context, R.layout.message_notify_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageDetailBean bean = mList.get(position);
        // A "personal" message without a sender falls to the else branch and shows its title, as
        // notices do.
        if ("personal".equals(type) && bean.getMessageFrom() != null) {
            holder.mAvatar.setVisibility(View.VISIBLE);
            // The avatar path goes through addCDN before it is loaded into the row's ImageView
            // with the shared options.
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(context, bean.getMessageFrom().getAvatar()),
                    holder.mAvatar, mAvatarOptions);
            holder.mTitleTv.setText(bean.getMessageFrom().getName());
        } else {
            holder.mAvatar.setVisibility(View.GONE);
            holder.mTitleTv.setText(bean.getTitle());
        }
        holder.mContentTv.setText(bean.getContent());
        // Shows the time of the last update, to the minute, not the creation time.
        holder.mTimeTv.setText(DateUtils.format(bean.getUpdatedAt(), "yyyy-MM-dd HH:mm"));
        // The dot shows while the message is not viewed. Reading the flag on every bind keeps it
        // right after the list is refreshed.
        holder.mUnread.setVisibility(bean.isViewed() ? View.GONE : View.VISIBLE);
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
