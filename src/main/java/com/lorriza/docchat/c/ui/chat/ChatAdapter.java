/*
 * Adapter that shows one chat conversation in a ListView, with text and image rows for sent and
 * received messages. Refresh requests go through a Handler, which reloads the message list from
 * the conversation, marks it read and redraws. getView then picks a layout from a ViewType, caches
 * its views in a ViewHolder, and binds content and timestamps. handleMessage shows the send state
 * of outgoing messages, starts unsent ones, and retries failed ones from a dialog. The Context
 * passed in must be an Activity, and selection and last-message updates happen only when it is a
 * ChatActivity.
 */
package com.lorriza.docchat.c.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.emojicon.EaseSmileUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.NetworkUtil;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.view.ContextMenu;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.photoview.PicShowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class ChatAdapter extends BaseAdapter implements View.OnLongClickListener {

    /**
     * Set at construction when the conversation already has messages, or when a friend request
     * succeeds; while false, each successfully sent message that is bound starts a friend request.
     */
    boolean isFriend;
    boolean finishOnAvatarClick;
    private LayoutInflater mInflater;
    private EMConversation mEMConversation;
    private Activity mActivity;
    /**
     * Replaced by the conversation's own message list on every refresh, so rows reflect what the
     * conversation holds at the last refresh, not a separate copy kept here.
     */
    private List<EMMessage> mMessages = new ArrayList<EMMessage>();
    private DisplayImageOptions mDisplayImageOptions;
    private DisplayImageOptions mPictureDisplayImageOptions;
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    String userName;
    String UserId;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the adapter, one at a time, in the order they were sent.
     */
    Handler handler = new Handler() {
        // These codes are the raw 0, 1 and 2 that refresh, refreshSelectLast and refreshSeekTo
        // send.
        private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
        private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
        private static final int HANDLER_MESSAGE_SEEK_TO = 2;
        // Rebuilds the list from the conversation, loads older messages when needed, clears the
        // unread state and posts the new total unread count on the event bus.
        public void refreshList() {
            mMessages = mEMConversation.getAllMessages();
            int count = mMessages != null ? mMessages.size() : 0;
            // Tops up a short history: with 5 messages in memory and 100 stored, 20 older ones are
            // loaded before the first message's id, which gives 25. With 20 or more in memory,
            // nothing is loaded.
            if (count < mEMConversation.getAllMsgCount() && count < 20) {
                String msgId = null;
                if (mMessages != null && mMessages.size() > 0) {
                    msgId = mMessages.get(0).getMsgId();
                }
                // The load adds the older batch to the conversation itself, so the list is read
                // again afterwards.
                if (mMessages != null) {
                    mEMConversation.loadMoreMsgFromDB(msgId, 20);
                    mMessages = mEMConversation.getAllMessages();
                }
            }
            // Runs on every refresh, so an open chat never leaves its own messages counted as
            // unread.
            mEMConversation.markAllMessagesAsRead();
            EventB bean = new EventB();
            bean.setType(6);
            // Event type 6 carries the client-wide unread count, read after this conversation was
            // marked read.
            bean.setHxUnReadMsgNum(EMClient.getInstance().chatManager().getUnreadMessageCount());
            EventBus.getDefault().post(bean);
            // The list is redrawn at once so its count always matches what the list view was told.
            notifyDataSetChanged();
        }
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();

                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // Scrolls only when the host is a ChatActivity, and only when at least one
                    // message exists, to the last row.
                    if (mActivity instanceof ChatActivity) {
                        ListView listView = ((ChatActivity) mActivity).getListView();

                            if (mMessages != null && mMessages.size()>0) {
                                listView.setSelection(mMessages.size() - 1);
                            }

                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    // The target row arrives in arg1. It is set after the refresh that was queued
                    // before it has run.
                    int position = message.arg1;
                    if (mActivity instanceof ChatActivity) {
                        ListView listView = ((ChatActivity) mActivity).getListView();
                        listView.setSelection(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The avatar's R.id.position tag holds a user id. An empty id ignores the click; otherwise the
     * screen either closes or opens the doctor info screen for that id, depending on the flag
     * given to the constructor.
     */
    private View.OnClickListener mOnAvatarClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String userId = (String) v.getTag(R.id.position);
            if(!StringUtil.isNullOrEmpty(userId)) {
                if (finishOnAvatarClick) {
                    mActivity.finish();
                } else {
                    mActivity.startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, userId));
                }
            }
        }
    };
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    /**
     * The context is cast to Activity, so passing a non-Activity context throws here. The
     * conversation may be null, which only leaves isFriend false.
     */
    public ChatAdapter(Context activity, String userName, boolean finish, EMConversation conversation) {
        mActivity = (Activity) activity;
        this.finishOnAvatarClick = finish;
        mInflater = LayoutInflater.from(activity);
        this.userName = userName;
        mEMConversation = conversation;
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.default_avatar);
        mPictureDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);
        if (mEMConversation !=null && mEMConversation.getAllMessages().size()>0) {
            isFriend = true;
        }
    }
    /**
     * Skips sending when a refresh is already queued, so a burst of calls leads to a single
     * reload.
     */
    public void refresh() {
        if (!handler.hasMessages(0)) {
            Message msg = handler.obtainMessage(0);
            handler.sendMessage(msg);
        }
    }
    /**
     * The refresh is queued before the select-last step, so the selection uses the reloaded size.
     */
    public void refreshSelectLast() {
        handler.sendMessage(handler.obtainMessage(0));
        handler.sendMessage(handler.obtainMessage(1));
    }
    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(0));
        Message msg = handler.obtainMessage(2);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }
    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }
    @Override
    public EMMessage getItem(int position) {
        // Returns null for any position at or past the end instead of throwing, which getView
        // relies on when it reads the previous row.
        return mMessages != null && position < mMessages.size() ? mMessages.get(position) : null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Returns null only for a null message. Types other than text and image keep the defaults,
     * not-sent and type 0, and so use the received text layout.
     */
    public ViewType getItemViewType(EMMessage emMessage) {
        ViewType type = null;
        if (emMessage != null) {
            type = new ViewType();

            if ( emMessage.getType() == EMMessage.Type.TXT) {
                type.isSend = emMessage.direct() == EMMessage.Direct.SEND? true:false;
                 // A text message with a zlyType attribute does not set msgType, but the int
                 // default is 0, which is also TYPE_TEXT.
                 if (emMessage.getStringAttribute("zlyType",null) == null) {
                     type.msgType = TYPE_TEXT;
                 }

            } else if (emMessage.getType() == EMMessage.Type.IMAGE) {
                type.isSend = emMessage.direct() == EMMessage.Direct.SEND? true:false;
                type.msgType = TYPE_IMAGE;
            }
        }
        return type;
    }
    /**
     * Layout key of a row: direction plus content kind, used both to pick a layout and to store on
     * the holder.
     */
    class ViewType                 {
        boolean isSend;
        int msgType;
    }

    /**
     * Chooses among four layouts: sent or received, each as picture or text. Any msgType other
     * than TYPE_IMAGE falls to the text layout.
     */
    private View createViewByMessageType(ViewType type ){
        View view = null;
        if (type.isSend ) {
            switch (type.msgType) {
                case TYPE_IMAGE:
                    view = mInflater.inflate(R.layout.chat_picture_sent, null);
                    break;
                default:
                    view = mInflater.inflate(R.layout.chat_text_sent, null);
            }
        } else {
            switch (type.msgType) {
                case TYPE_IMAGE:
                    view = mInflater.inflate(R.layout.chat_picture_recieved, null);
                    break;
                default:
                    view = mInflater.inflate(R.layout.chat_text_recieved, null);
                    break;
            }
        }
        return view;
    }
    /**
     * Fills the holder from the inflated view. Any exception is printed and swallowed, which
     * leaves the holder partly filled.
     */
    private void initViewHolder(ViewHolder holder, View view, ViewType viewType ){
        try {
            if (view != null) {
                holder.mTimeText = (TextView) view.findViewById(R.id.time);
                holder.mAvatarImage = (ImageView) view.findViewById(R.id.avatar);
                // Only sent layouts are searched for the failure icon and progress bar;
                // handleMessage touches these only for sent messages.
                if (viewType.isSend) {
                    holder.mMsgFailedImage = (ImageView) view.findViewById(R.id.msg_failed);
                    holder.mSendingProgress = (ProgressBar) view.findViewById(R.id.sending);
                }

                switch (viewType.msgType) {
                    case TYPE_IMAGE:
                        holder.mPictureView = (LinearLayout) view.findViewById(R.id.picture);
                        holder.maskImage = (ImageView) view.findViewById(R.id.picture_img);
                        break;
                    default:
                        holder.mMsgView = (LinearLayout) view.findViewById(R.id.msg_view);
                        holder.mMessageText = (TextView) view.findViewById(R.id.message);
                        break;
                }
                holder.mViewType = viewType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Caches the row's child views and the ViewType it was built for. Fields that do not belong to
     * the layout stay null.
     */
    class ViewHolder {
        ViewType mViewType;
        LinearLayout mMsgView;
        TextView mTimeText;
        TextView mMessageText;
        ImageView mAvatarImage;
        ProgressBar mSendingProgress;
        ImageView mMsgFailedImage;
        LinearLayout mPictureView;
        ImageView maskImage;
    }
    /**
     * Builds or reuses a row, sets the avatar by direction, binds content through handleMessage,
     * then decides on the timestamp. A recycled view whose stored type differs from the new type
     * is replaced by a freshly inflated one.
     */
    @Override
    public View getView(final int position, View convertView , ViewGroup parent) {

        EMMessage emMessage = mMessages.get(position);
        ViewHolder holder = new ViewHolder();
        ViewType type = getItemViewType(emMessage);
        if (convertView == null ) {
            convertView = createViewByMessageType(type);
            initViewHolder(holder, convertView, type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            if (!type.equals(holder.mViewType)) {
                convertView =  createViewByMessageType(type);
                initViewHolder(holder, convertView, type);
                convertView.setTag(holder);
            }
        }
        // For a received message the avatar comes from the conversation's ext field, not from the
        // message itself.
        if (emMessage.direct() == EMMessage.Direct.RECEIVE) {


            setUserInfoData(mEMConversation.getExtField(), holder);
        } else {
            if (UserManager.getInstance().getCurrentUser() != null) {
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mActivity, UserManager.getInstance().getCurrentUser().getAvatar()), holder.mAvatarImage, mDisplayImageOptions);
                // Tags the current user's own id, so a tap on one's own avatar opens one's own
                // info screen or closes the chat.
                holder.mAvatarImage.setTag(R.id.position, UserManager.getInstance().getUserId());
                holder.mAvatarImage.setOnClickListener(mOnAvatarClick);
            }
        }
        handleMessage(emMessage, holder, position);
        // The first row always shows its time, since there is no earlier message to compare with.
        if (position == 0) {
            holder.mTimeText.setText(DateUtils.getTimestampString(new Date(emMessage.getMsgTime())));
            holder.mTimeText.setVisibility(View.VISIBLE);
        } else {
            // show time stamp unless the previous message is close enough in time
            EMMessage prevMessage = getItem(position - 1);
            if (prevMessage == null || !DateUtils.isCloseEnough(emMessage.getMsgTime(), prevMessage.getMsgTime())) {
                holder.mTimeText.setText(DateUtils.getTimestampString(new Date(emMessage.getMsgTime())));
                holder.mTimeText.setVisibility(View.VISIBLE);
            } else {
                holder.mTimeText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    /**
     * Reads the ext field as two entries split by ";", each "id,avatar,role" split by ",", and
     * shows the entry that is not the current user. For "7,a.png,d;9,b.png,p" and current user 9,
     * avatar a.png is loaded and tagged with id 7.
     */
    public void setUserInfoData(String extField, ViewHolder holder) {

        if (!StringUtil.isNullOrEmpty(extField)) {

            String[] strarray = extField.split(";");
            String user_id = "";
            String avartar = "";
            String role = "";

            String user1_id = "";
            String user1_avartar = "";
            String user1_role = "";
            String user2_id = "";
            String user2_avartar = "";
            String user2_role = "";
            // Fewer than two entries, or an entry without exactly three fields, leaves those
            // values empty, and then no avatar is set.
            if (strarray.length >= 2) {
                String[] array1 = strarray[0].split(",");
                String[] array2 = strarray[1].split(",");
                if (array1.length == 3) {
                    user1_id = array1[0];
                    user1_avartar = array1[1];;
                    user1_role = array1[2];

                }
                if (array2.length == 3) {
                    user2_id = array2[0];
                    user2_avartar = array2[1];
                    user2_role = array2[2];
                }
            }
            // When the current user matches neither id, user_id stays empty and the avatar view is
            // left as it was.
            if (UserManager.getInstance().getUserId().equals(user1_id)) {
                user_id = user2_id;
                avartar = user2_avartar;
                role = user2_role;
            } else if (UserManager.getInstance().getUserId().equals(user2_id)) {
                user_id = user1_id;
                avartar = user1_avartar;
                role = user1_role;
            }
            if (!StringUtil.isNullOrEmpty(user_id)) {
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mActivity, avartar), holder.mAvatarImage, mDisplayImageOptions);
                holder.mAvatarImage.setTag(R.id.position, user_id);
                holder.mAvatarImage.setOnClickListener(mOnAvatarClick);
            }
        }
    }
    /**
     * Binds the body of an image or text message, then, for sent messages only, reflects the send
     * status in the progress bar and failure icon.
     */
    private void handleMessage(final EMMessage emMessage, final ViewHolder holder, final int position) {
        String path = "";
        if (emMessage.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody body = (EMImageMessageBody)emMessage.getBody();
            // Sizes the image and its container from the body's width and height before loading,
            // so the row gets its final size at once.
            initImg(holder.maskImage, holder.mPictureView, body.getWidth(), body.getHeight());
            if (emMessage.direct() == EMMessage.Direct.SEND) {
                // A sent image whose local path contains "data/" loads from that file. Otherwise
                // it loads from the remote URL, and the message is marked SUCCESS, which also sets
                // how the status switch below treats it.
                if (body.getLocalUrl().contains("data/")) {
                    path = body.getLocalUrl();
                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(body.getLocalUrl()), holder.maskImage, mPictureDisplayImageOptions);
                } else {
                    path = body.getRemoteUrl();
                    ImageLoaderHelper.getInstance().displayImage(body.getRemoteUrl(), holder.maskImage, mPictureDisplayImageOptions);
                    emMessage.setStatus(EMMessage.Status.SUCCESS);
                }
            } else {
                // A received image with no thumbnail loads from the remote URL and is marked
                // SUCCESS; otherwise the thumbnail is loaded as a local file.
                if (StringUtil.isNullOrEmpty(body.getThumbnailUrl())) {
                    path = body.getRemoteUrl();
                    ImageLoaderHelper.getInstance().displayImage(body.getRemoteUrl(), holder.maskImage, mPictureDisplayImageOptions);
                    emMessage.setStatus(EMMessage.Status.SUCCESS);
                } else {
                    path = body.getThumbnailUrl();
                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(body.getThumbnailUrl()), holder.maskImage, mPictureDisplayImageOptions);
                }
            }
            // The path chosen above is what the full-screen viewer opens when the image is tapped.
            final String finalPath = path;
            holder.maskImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PicShowDialog picShowDialog = new PicShowDialog(mActivity,null,"",finalPath);
                    picShowDialog.show();
                }
            });

            // The tag holds the row position, which onLongClick reads back.
            holder.maskImage.setTag(position);
            holder.maskImage.setOnLongClickListener(this);

        } else if (emMessage.getType() == EMMessage.Type.TXT) {

            EMTextMessageBody txtBody = (EMTextMessageBody) emMessage.getBody();
            String type =  emMessage.getStringAttribute("zlyType", null);
            // Only plain text, with no zlyType attribute, is bound, with emoji turned into spans,
            // and given the long-click menu.
            if (type == null) {
                Spannable span = EaseSmileUtils.getSmiledText(mActivity, txtBody.getMessage());
                holder.mMessageText.setText(span, TextView.BufferType.SPANNABLE);
                holder.mMsgView.setTag(position);
                holder.mMsgView.setOnLongClickListener(this);

            }

        }
        // The failure icon keeps the message as its tag and opens the retry dialog when tapped.
        if ( emMessage.direct() == EMMessage.Direct.SEND) {
            holder.mMsgFailedImage.setTag(emMessage);
            holder.mMsgFailedImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showRetryDialog(emMessage, holder);

                }
            });
            // Posted to the UI thread, so the status is read when the runnable runs, not at bind
            // time.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    switch (emMessage.status()) {
                        case SUCCESS:
                            holder.mSendingProgress.setVisibility(View.GONE);
                            holder.mMsgFailedImage.setVisibility(View.GONE);
                            // First successful send in a chat not yet marked as a friend starts a
                            // friend request that may be retried once.
                            if (!isFriend) {
                                addFriend(emMessage.getUserName(), true);
                            }
                            break;
                        case FAIL:
                            holder.mSendingProgress.setVisibility(View.GONE);
                            holder.mMsgFailedImage.setVisibility(View.VISIBLE);
                            break;
                        case INPROGRESS:
                            holder.mSendingProgress.setVisibility(View.VISIBLE);
                            holder.mMsgFailedImage.setVisibility(View.GONE);
                            break;
                        // Any other status starts the send from here, so binding an unsent
                        // outgoing message sends it.
                        default:
                            sendMsgInBackground(emMessage, holder);
                    }
                }
            });
        }
    }
    /**
     * Does nothing without a network. On failure with fail true it tries again once with fail
     * false, so there are at most two requests per call.
     */
    private void addFriend(final String friend, final boolean fail) {
        if (NetworkUtil.getInstance().isNetworkOK()) {
            new AccountTask().addFriend(mActivity, friend, new AsyncTaskListener<JsonElement>() {

                @Override
                public void onSuccess(JsonElement result) {
                    isFriend = true;
                }
                @Override
                public void onFailure(FailureBean errorBean) {
                    if (fail) {
                        addFriend(friend, false);
                    }
                }
            });
        }
    }
    /**
     * Shows progress, hands the message to the chat manager, then registers a callback. Success
     * and error both lead to updateSentView.
     */
    public void sendMsgInBackground(final EMMessage emMessage, final ViewHolder holder) {
        holder.mMsgFailedImage.setVisibility(View.GONE);
        holder.mSendingProgress.setVisibility(View.VISIBLE);
        EMClient.getInstance().chatManager().sendMessage(emMessage);
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateSentView(emMessage);
            }
            @Override
            public void onError(int i, String error) {
                updateSentView(emMessage);
            }
            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
    /**
     * Runs on the UI thread. On success the activity is cast to ChatActivity to record the last
     * message, so another host activity would throw here.
     */
    private void updateSentView(final EMMessage emMessage) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (emMessage.status() == EMMessage.Status.SUCCESS) {
                        ((ChatActivity)mActivity).setLastMessage(emMessage);;
                    } else if (emMessage.status() == EMMessage.Status.FAIL) {
                    }

                    // The redraw waits 200 ms through the handler, after which rows reread each
                    // message's status.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 200);

                }
            });
    }
    /**
     * Any exception while building or showing the dialog is printed and swallowed.
     */
    private void showRetryDialog(final EMMessage chatMessage, final ViewHolder holder) {
        try {
            new CustomDialog(mActivity).setTitle(mActivity.getResources().getString(R.string.chat_error_retry_title))
                    .setMessage(mActivity.getResources().getString(R.string.chat_error_retry_content))
                    .setPositiveButton(mActivity.getResources().getString(R.string.reset_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming resends the same message object and reuses the holder
                            // from the original bind.
                            sendMsgInBackground(chatMessage, holder);
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works for any view whose tag is an Integer position. It opens the context menu screen for a
     * result, and tells it whether the pressed view was the picture image.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean longClick = true;
        int position = (Integer) v.getTag();
        // A position of -1 returns false, so the long press is not consumed.
        if(position != -1) {
            mActivity.startActivityForResult(ContextMenu.getStartIntent(mActivity, position,v.getId() == R.id.picture_img), AppConstants.REQUEST_CODE_CONTEXT_MENU);
        } else {
            longClick = false;
        }
        return longClick;
    }
    /**
     * Gives both the image and its container the same size, chosen from the aspect ratio r = width
     * / height and the screen size. A container whose layout params are not RelativeLayout params
     * throws at the cast below.
     */
    private void initImg(ImageView imageView, ViewGroup rlImgViewParent, float imgWidth, float imgHeight) {
        if (rlImgViewParent == null ||  imageView == null) {
            return ;
        }
        int layoutWidth = 0;
        int layoutHeight = 0;
        int length = 0;
        // Either dimension being 0 skips the ratio rules and uses a 150 dp square.
        if (imgWidth !=0 &&imgHeight !=0 ) {
            int style = -1;
            if ( imgWidth!=0 && imgHeight !=0) {
                // Bands: r > 3 is style 1, 1 ≤ r ≤ 3 is style 2, 0.33 < r < 1 is style 3, r < 0.33
                // is style 4. A ratio of exactly 0.33 matches none and uses the default square.
                if (imgWidth/imgHeight > 3) {
                    style = 1;
                }
                if (imgWidth/imgHeight<=3 && imgWidth/imgHeight>=1) {
                    style = 2;
                }
                if (imgWidth/imgHeight<1 && imgWidth/imgHeight > 0.33) {
                    style = 3;
                }
                if (imgWidth/imgHeight < 0.33) {
                    style = 4;
                }
            }
            // e is height over width. For an 800x400 image on a 1080 px wide screen, r = 2 gives
            // style 2, width 540, and 540 × 0.5 = 270 high.
            float e = imgHeight/imgWidth;
            int width = LayoutUtil.getScreenWidth(mActivity);
            int height = LayoutUtil.getScreenHeight(mActivity);
            switch (style) {
                case 1:
                    // Very wide images use the screen height for both sides: a 1920 px tall screen
                    // gives 960 by 320.
                    layoutHeight = height/6;
                    layoutWidth = height/2;
                    break;
                case 2:
                    layoutWidth = width/2;
                    layoutHeight = (int)(layoutWidth*e);
                    break;
                case 3:
                    layoutHeight = width/2;
                    layoutWidth = (int)(layoutHeight/e);
                    break;
                case 4:
                    layoutWidth = width/6;
                    layoutHeight = width/2;
                    break;
                default:
                    // Used only when no style was set: a square a third of the screen width.
                    length = width/3;
                    layoutWidth = width/3;
                    layoutHeight = width/3;
                    break;
            }
        } else {
            // Used when the message does not carry the image size.
            length = LayoutUtil.GetPixelByDIP(mActivity, 150);
            layoutWidth = length;
            layoutHeight = length;
        }
        LinearLayout.LayoutParams mImgLayoutParams = new LinearLayout.LayoutParams(layoutWidth,layoutHeight);
        mImgLayoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(mImgLayoutParams);

        // The same size is written to the container, so the row wraps the image exactly.
        RelativeLayout.LayoutParams mlayOutParams =(RelativeLayout.LayoutParams)rlImgViewParent.getLayoutParams();
        mlayOutParams.width = layoutWidth;
        mlayOutParams.height = layoutHeight;
        rlImgViewParent.setLayoutParams(mlayOutParams);
    }

    public String getUserId() {
        return UserId;
    }

}
