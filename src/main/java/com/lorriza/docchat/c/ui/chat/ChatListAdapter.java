package com.lorriza.docchat.c.ui.chat;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.EMChatUserBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.emojicon.EaseSmileUtils;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the conversation list. Each conversation caches peer and self display data in its
 * ext field so later binds skip the network lookup.
 */
public class ChatListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private View.OnClickListener mItemOnClickListener;
    private View.OnLongClickListener mItemOnLongClickListener;
    private DisplayImageOptions mDisplayImageOptions;
    protected List<EMConversation> conversationList = new ArrayList<>();
    private Context mContext;

    /**
     * The list is held by reference, not copied, so callers must call notifyDataSetChanged after
     * changing it.
     */
    public ChatListAdapter(Context context, List<EMConversation> list, View.OnClickListener itemOnClickListener, View.OnLongClickListener itemOnLongClickListener) {
        conversationList = list;
        mContext = context;
        mItemOnClickListener = itemOnClickListener;
        mItemOnLongClickListener = itemOnLongClickListener;
        mInflater = LayoutInflater.from(context);
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
    }

    @Override
    public int getCount() {
        return conversationList.size();
    }

    @Override
    public Object getItem(int position) {
        return conversationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the item's root element are not
            // applied.
            convertView = mInflater.inflate(R.layout.chat_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EMConversation conversation = conversationList.get(position);
        // With no cached ext field the row is filled asynchronously. A recycled holder may still
        // show the previous row's name and avatar until the response arrives.
        if (StringUtil.isNullOrEmpty(conversation.getExtField())) {
            getUserData(conversation.conversationId(), viewHolder, conversation);
        } else {
            setUserInfoData(conversation.getExtField(), viewHolder);
        }
        //未读消息
        if (conversation.getUnreadMsgCount() > 0) {
            viewHolder.mUnReadNumberTv.setVisibility(View.VISIBLE);
            viewHolder.mUnReadNumberTv.setText("" + conversation.getUnreadMsgCount());
            // Counts above 99 are shown as an ellipsis so the badge keeps a fixed width. For
            // example, 150 unread shows "···" and 42 shows "42".
            if (conversation.getUnreadMsgCount() > 99) {
                viewHolder.mUnReadNumberTv.setText("···");
            }
        } else {
            viewHolder.mUnReadNumberTv.setVisibility(View.GONE);
        }
        //消息状态
        EMMessage lastMessage = conversation.getLastMessage();
        // The failure marker appears only for outgoing messages whose send failed. Failed incoming
        // messages show nothing.
        if (lastMessage != null && lastMessage.direct() == EMMessage.Direct.SEND
                && lastMessage.status() == EMMessage.Status.FAIL) {
            viewHolder.mMsgState.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mMsgState.setVisibility(View.GONE);
        }
        //设置最后一条消息的时间
        if (lastMessage != null) {
            viewHolder.mTimeText.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        } else {
            viewHolder.mTimeText.setText("");
        }
        //设置最后一条消息内容
        if (lastMessage != null) {
            if (lastMessage.getType() == EMMessage.Type.IMAGE) {
                viewHolder.mMessageTv.setText("[图片]");
            } else if (lastMessage.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody txtBody = (EMTextMessageBody) lastMessage.getBody();
                if (!StringUtil.isNullOrEmpty(txtBody.getMessage())) {
                    viewHolder.mMessageTv.setText(txtBody.getMessage());
                    // The plain text set just above is replaced by the emoji-expanded spannable of
                    // the same message.
                    Spannable span = EaseSmileUtils.getSmiledText(mContext, txtBody.getMessage());
                    viewHolder.mMessageTv.setText(span, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.mMessageTv.setText("");
                }
            } else {
                viewHolder.mMessageTv.setText("");
            }
        } else {
            viewHolder.mMessageTv.setText("");
        }

        // Position and conversation are stored on the row layout so the shared click and
        // long-click listeners can tell which row fired.
        viewHolder.mItemLayout.setTag(R.id.position, position);
        viewHolder.mItemLayout.setTag(R.id.list_item_layout, conversation);
        viewHolder.mItemLayout.setOnClickListener(mItemOnClickListener);
        viewHolder.mItemLayout.setOnLongClickListener(mItemOnLongClickListener);
        return convertView;
    }

    /**
     * Holds the row views bound by ButterKnife. One instance is created per inflated row and kept
     * in the view tag.
     */
    class ViewHolder {
        @Bind(R.id.list_item_layout)
        RelativeLayout mItemLayout;
        @Bind(R.id.unread_msg_number)
        TextView mUnReadNumberTv;
        @Bind(R.id.name)
        TextView mNameTv;
        @Bind(R.id.msg_state)
        ImageView mMsgState;
        @Bind(R.id.message)
        TextView mMessageTv;
        @Bind(R.id.time)
        TextView mTimeText;
        @Bind(R.id.avatar)
        ImageView mAvatar;
        @Bind(R.id.big_vip)
        ImageView mBigVipImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fetches the peer's profile and caches it as "peerId,avatar,name;selfId,avatar,name" with
     * ";status" appended for celebrities. Nothing happens when mContext is null.
     */
    private void getUserData(String emId, final ViewHolder viewHolder, final EMConversation conversation) {
        if (mContext != null) {
            AccountTask accountTask = new AccountTask();
            accountTask.getEMUserInfo(mContext,emId,new AsyncTaskListener<EMChatUserBean>(){
                @Override
                public void onSuccess(EMChatUserBean emChatUserBean) {
                    // The cached string needs the current user's id, avatar and name, so nothing
                    // is cached or shown while no one is logged in.
                    if (viewHolder != null && UserManager.getInstance().getCurrentUser() != null) {
                        new NickNameFilter<EMChatUserBean>().filterObj(emChatUserBean);
                        String info1;
                        //是大V
                        if(emChatUserBean.getCelebrity() != null){
                            info1 = emChatUserBean.getId() + "," + emChatUserBean.getAvatar() + ","
                                    + emChatUserBean.getName() + ";"
                                    + UserManager.getInstance().getUserId() + ","
                                    + UserManager.getInstance().getCurrentUser().getAvatar() + ","
                                    + UserManager.getInstance().getCurrentUser().getName() + ";"
                                    + emChatUserBean.getCelebrity().getStatus();
                        } else {
                            info1 = emChatUserBean.getId() + "," + emChatUserBean.getAvatar() + ","
                                    + emChatUserBean.getName() + ";"
                                    + UserManager.getInstance().getUserId() + ","
                                    + UserManager.getInstance().getCurrentUser().getAvatar() + ","
                                    + UserManager.getInstance().getCurrentUser().getName();
                        }
                        // Caching happens before display, so later getView calls take the parse
                        // path instead of refetching.
                        conversation.setExtField(info1);
                        // The holder may have been recycled for another row by the time this runs,
                        // so the data can land on the wrong row.
                        setUserInfoData(info1, viewHolder);
                    }
                }
            });
        }
    }

    /**
     * Parses the cached ext string and shows whichever of the two users is not the current user.
     * Malformed segments leave fields empty instead of throwing.
     */
    public void setUserInfoData(String extStr, ViewHolder viewHolder) {
        if (!StringUtil.isNullOrEmpty(extStr)) {
            String id1 = "";
            String avatar1 = "";
            String name1 = "";
            String id2 = "";
            String avatar2 = "";
            String name2 = "";
            String avatar = "";
            String name = "";
            String status = "";
            String[] userInfo = extStr.split(";");
            // Two segments means no celebrity status; three means the third segment is the status.
            // Any other count leaves every field empty.
            if (userInfo.length == 2) {
                String[] userInfo1 = userInfo[0].split(",");
                String[] userInfo2 = userInfo[1].split(",");
                // A name or avatar containing a comma breaks the three-field split, and that
                // user's fields stay empty.
                if (userInfo1.length == 3) {
                    id1 = userInfo1[0];
                    avatar1 = userInfo1[1];
                    name1 = userInfo1[2];
                }
                if (userInfo2.length == 3) {
                    id2 = userInfo2[0];
                    avatar2 = userInfo2[1];
                    name2 = userInfo2[2];
                }
            } else if (userInfo.length == 3) {
                String[] userInfo1 = userInfo[0].split(",");
                String[] userInfo2 = userInfo[1].split(",");
                //大V用户
                String[] vipStatus = userInfo[2].split(",");
                if (userInfo1.length == 3) {
                    id1 = userInfo1[0];
                    avatar1 = userInfo1[1];
                    name1 = userInfo1[2];
                }
                if (userInfo2.length == 3) {
                    id2 = userInfo2[0];
                    avatar2 = userInfo2[1];
                    name2 = userInfo2[2];
                }
                if (vipStatus.length == 1) {
                    status = vipStatus[0];
                }
            }
            //显示对方的信息
            if (UserManager.getInstance().getUserId().equals(id1)) {
                avatar = avatar2;
                name = name2;
            } else if (UserManager.getInstance().getUserId().equals(id2)) {
                avatar = avatar1;
                name = name1;
            }
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, avatar), viewHolder.mAvatar, mDisplayImageOptions);
            if (!StringUtil.isNullOrEmpty(name)) {
                viewHolder.mNameTv.setText(name);
            }
            // Only the status value "200" shows the badge.
            if (!StringUtil.isNullOrEmpty(status) && "200".equals(status)) {
                viewHolder.mBigVipImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mBigVipImg.setVisibility(View.GONE);
            }
        }
    }

}
