/*
 * Shows the chat conversation list of the message tab, under a header with two rows for community
 * messages and system notices; each row's last text and time come from SharedPreferencesManager. A
 * server page reaches setBeanOtherData, which swaps names for remarks and writes each item's last
 * message and an ext string into the local Hyphenate store through setDataTOEMChat. The list is
 * then rebuilt from all local conversations, newest first. New messages, and activities that
 * return RESULT_OK, go through refresh, which merges requests into one delayed rebuild. EventBus
 * events of types 2, 8 and 10 show or hide the header dots.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonElement;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.adapter.message.EMAImageMessageBody;
import com.hyphenate.util.DateUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.HxMsg;
import com.lorriza.docchat.c.bean.HxMsgList;
import com.lorriza.docchat.c.bean.LastMsgBean;
import com.lorriza.docchat.c.bean.PayloadBean;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.base.ListObjFragment;
import com.lorriza.docchat.c.ui.chat.ChatActivity;
import com.lorriza.docchat.c.ui.chat.ChatListAdapter;
import com.lorriza.docchat.c.ui.message.MessageNotifyActivity;
import com.lorriza.docchat.c.ui.message.UnReadMessageRecordActivity;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The type arguments tie the base list fragment to HxMsg items and HxMsgList pages. mList,
 * mAdapter, mListView and mIndexSwiper, used below, are inherited from ListObjFragment.
 */
public class MessageFragment extends ListObjFragment<HxMsg, HxMsgList> implements View.OnClickListener {
    @Bind(R.id.top_title)
    TextView mTopTitleTv;
    @Bind(R.id.top_left)
    View mTopLeftTv;//title左侧

    /**
     * Overlay attached to mIndexSwiper that replaces the list with a sign-in prompt while no user
     * is logged in. It stays null until beforeSetAdapter runs, which is why onResume checks it.
     */
    LoadingHelper mLoginLoading;

    protected RelativeLayout mMessageLayout;
    protected RelativeLayout mSysLayout;
    private ImageView mMessageIcon;
    private ImageView mSysIcon;
    TextView mMessageTv;
    TextView mMessageTime;
    TextView mSysTv;
    TextView mSysTime;
    /**
     * The last non-empty server page. It is kept so that onRefreshRemarksMsg can re-run
     * setDataTOEMChat after a rename, and it stays null until such a page arrives.
     */
    HxMsgList beanFather;
    /**
     * Conversations that setDataTOEMChat matched to a server item that has a last message.
     * isAddFriend treats any conversation not found here as unknown to the server. This class only
     * appends to it.
     */
    List<EMConversation> netWorkList = new ArrayList<>();
    /**
     * Backing list shared with ChatListAdapter by reference. Every rebuild clears and refills this
     * same instance instead of assigning a new list, so the adapter keeps showing the current
     * rows.
     */
    protected List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * Handler code for a merged list rebuild. Codes 0 and 1, sent by connectionListener, fall
     * through to the default branch and do nothing.
     */
    private static final int MSG_REFRESH = 2;
    protected int mClickedPosition;

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Each row must carry its conversation under the list_item_layout tag; without that
            // tag the cast yields null and the next line throws.
            EMConversation emConversation = (EMConversation) v.getTag(R.id.list_item_layout);
            delDialog(emConversation.conversationId());
            // Returning true consumes the long click, so a plain click does not fire after the
            // dialog opens.
            return true;
        }
    };
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mClickedPosition = (Integer) v.getTag(R.id.position);
            EMConversation emConversation = (EMConversation) v.getTag(R.id.list_item_layout);
            // The request code is passed back, and onActivityResult rebuilds the list when the
            // chat screen returns RESULT_OK.
            startActivityForResult(ChatActivity.getStartIntent(getActivity(), emConversation.conversationId()), AppConstants.REQUEST_CODE_CHAT_ACTVITY);
        }
    };

    /**
     * Builds the header, attaches the adapter and the Hyphenate listeners, and fills the header
     * rows from stored values. The header is added before initData calls setAdapter, which older
     * ListView versions require.
     */
    @Override
    protected void beforeSetAdapter() {
        mTopTitleTv.setText("消息");
        mTopLeftTv.setVisibility(View.GONE);

        View headView = View.inflate(getActivity(), R.layout.activity_message_header, null);
        mMessageIcon = (ImageView) headView.findViewById(R.id.message_notify);
        mSysIcon = (ImageView) headView.findViewById(R.id.sys_notify);
        mMessageLayout = (RelativeLayout) headView.findViewById(R.id.trend_layout);//社区消息
        mSysLayout = (RelativeLayout) headView.findViewById(R.id.notify_layout);//系统信息
        mMessageTv = (TextView) headView.findViewById(R.id.message);//社区信息
        mMessageTime = (TextView) headView.findViewById(R.id.messsage_time);//社区信息
        mSysTv = (TextView) headView.findViewById(R.id.sys_desc);//系统信息
        mSysTime = (TextView) headView.findViewById(R.id.sys_time);//系统信息
        mMessageLayout.setOnClickListener(this);
        mSysLayout.setOnClickListener(this);

        mListView.addHeaderView(headView);
        initData();

        //监听新消息
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        initLoginLoadingHelper();
        // An empty stored text falls back to a placeholder string. A stored time of 0 means no
        // time, and it is shown as an empty string instead of the epoch date.
        mMessageTv.setText(StringUtil.isNullOrEmpty(SharedPreferencesManager.getInstance().getMsgLastContent()) ?
                getString(R.string.message_no_msg) : SharedPreferencesManager.getInstance().getMsgLastContent());
        mMessageTime.setText(SharedPreferencesManager.getInstance().getMsgTimestamp() == 0 ? "" : DateUtils.getTimestampString(new Date(SharedPreferencesManager.getInstance().getMsgTimestamp())));
        mSysTv.setText(StringUtil.isNullOrEmpty(SharedPreferencesManager.getInstance().getSysLastContent()) ?
                getString(R.string.message_no_sys) : SharedPreferencesManager.getInstance().getSysLastContent());
        mSysTime.setText(SharedPreferencesManager.getInstance().getSysTimestamp() == 0 ? "" : DateUtils.getTimestampString(new Date(SharedPreferencesManager.getInstance().getSysTimestamp())));
    }

    private void initLoginLoadingHelper() {
        mLoginLoading = new LoadingHelper(null);
        // The overlay is inflated into mIndexSwiper so that it can cover the list area.
        mLoginLoading.onCreateView(LayoutInflater.from(getActivity()), mIndexSwiper);
        mLoginLoading.ImgMarinWhenUnlogin(getActivity());
    }

    /**
     * Login is re-checked on every resume. Returning from the login screen therefore shows the
     * list, and after a logout the prompt appears, whose button opens the login screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLoginLoading != null) {
            if (UserManager.getInstance().getCurrentUser() == null) {
                mLoginLoading.showView(getActivity(),
                        LoadingHelper.LOADING_TYPE.UN_SING_IN,
                        "", "登录后,聊天消息将出现在这里",
                        "开始使用", R.drawable.msg_un_login, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(getActivity(), true));
                            }
                        });
            } else {
                mLoginLoading.showContentView();
            }
        }
    }

    /**
     * Asks before deleting. On confirm, it removes the local conversation together with its stored
     * messages (the true argument), schedules a rebuild, and tells the server through deleteMsg.
     * The success toast does not wait for the server reply.
     */
    public void delDialog(final String imId) {
        new CustomDialog(getActivity())
                .setMessage(getString(R.string.message_fragment_del))
                .setPositiveButton(R.string.message_del_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EMClient.getInstance().chatManager().deleteConversation(imId, true);
                        refresh();
                        ToastUtil.showToast(getActivity(), "删除成功");
                        deleteMsg(imId);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected boolean needLoadingHelper() {
        // The base loading helper is turned off, because mLoginLoading handles the logged-out
        // state instead.
        return false;
    }

    /**
     * Server counterpart of a local delete. The empty success callback means the reply is not
     * used.
     */
    private void deleteMsg(String imId) {
        new AccountTask().deleteFriend(getActivity(), imId, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {

            }
        });
    }

    /**
     * Any content type other than "comment", including the empty string from onClick, marks
     * community messages as read. It clears the stored flag, posts an only-main-tab type 8 event
     * so that other subscribers clear their badge while this fragment's onRefresh skips it, and
     * hides the dot. "comment" shows the dot and reloads the text and time from preferences.
     */
    private void setReadIcon(String contentType) {
        if ("comment".equals(contentType)) {
            mMessageIcon.setVisibility(View.VISIBLE);
            mMessageTv.setText(StringUtil.isNullOrEmpty(SharedPreferencesManager.getInstance().getMsgLastContent()) ?
                    getString(R.string.message_no_msg) : SharedPreferencesManager.getInstance().getMsgLastContent());
            mMessageTime.setText(SharedPreferencesManager.getInstance().getMsgTimestamp() == 0 ? "" : DateUtils.getTimestampString(new Date(SharedPreferencesManager.getInstance().getMsgTimestamp())));
        } else {
            SharedPreferencesManager.getInstance().setHasNewMsg(false);//存到SP
            EventB eventB = new EventB();
            eventB.setType(8);
            eventB.setOnlyMainTab(true);
            EventBus.getDefault().post(eventB);//事件总线
            mMessageIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.message_fragment_layout, null);
    }

    @Override
    protected void LoadDataFromNet() {
        // Fetches the server conversation list through the inherited listener.
        new AccountTask().getMessageList(getActivity(), listener);
    }

    @Override
    protected String retryViewInfo() {
        return null;
    }

    /**
     * Receives every EventB posted while registered, from onStart to onDestroy. Type 2 with
     * content "sys" shows or hides the system dot according to isHide, and other content types are
     * ignored. Types 8 and 10 go to setReadIcon and setSysIcon; any other type does nothing.
     */
    @Subscribe
    public void onRefresh(EventB event) {
        // setReadIcon and setSysIcon post their events with onlyMainTab set. Skipping those events
        // here stops the fragment from handling its own broadcasts and looping.
        if (event == null || event.isOnlyMainTab()) {
            return;
        }
        Log.e("PUSH", "onRefresh:" + event.toString());
        String contentType = event.getContentType();
        switch (event.getType()) {
            case 2:
                if (StringUtil.isNullOrEmpty(contentType)) {
                    return;
                }
                if (contentType.equals("sys")) {//系统消息
                    if (!event.isHide()) {
                        mSysIcon.setVisibility(View.VISIBLE);
                    } else {
                        mSysIcon.setVisibility(View.GONE);
                    }
                }
                break;
            case 8:
                setReadIcon(contentType);
                break;
            case 10:
                setSysIcon(contentType);
                break;
        }
    }

    /**
     * Works like setReadIcon, but for system notices: it uses the content value "sys", event type
     * 10 and the stored has-new-system flag.
     */
    private void setSysIcon(String contentType) {
        if ("sys".equals(contentType)) {
            mSysIcon.setVisibility(View.VISIBLE);
            mSysTv.setText(StringUtil.isNullOrEmpty(SharedPreferencesManager.getInstance().getSysLastContent()) ?
                    getString(R.string.message_no_sys) : SharedPreferencesManager.getInstance().getSysLastContent());
            mSysTime.setText(DateUtils.getTimestampString(new Date(SharedPreferencesManager.getInstance().getSysTimestamp())));
        } else {
            SharedPreferencesManager.getInstance().setHasNewSys(false);
            EventB eventB = new EventB();
            eventB.setType(10);
            eventB.setOnlyMainTab(true);
            EventBus.getDefault().post(eventB);
            mSysIcon.setVisibility(View.GONE);
        }
    }

    /**
     * onStart runs on every return to the foreground, while unregistering waits for onDestroy. The
     * isRegistered check avoids a second register call, which EventBus rejects with an exception.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reports the read status to the server; the reply is ignored.
     */
    public void changeRedStatus() {
        new AccountTask().msgReadStatus(getActivity(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {

            }
        });
    }

    /**
     * Tapping a header row clears its dot first, because the empty content type takes the read
     * branch. It then logs an analytics event and opens the matching list screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trend_layout://社区消息
                setReadIcon("");
                MobclickAgent.onEvent(getActivity(), "info_interact");
                startActivity(new Intent(getActivity(), UnReadMessageRecordActivity.class));
                break;
            case R.id.notify_layout://系统通知
                setSysIcon("");
                MobclickAgent.onEvent(getActivity(), "info_inform");
                startActivity(MessageNotifyActivity.getStartIntent(getActivity(), "sys"));
                break;
        }
    }

    /**
     * Only a non-empty page replaces the list; a null or empty page leaves the current rows as
     * they are. The order matters: names are swapped for remarks before setDataTOEMChat copies
     * them into each ext field, and the local store is updated before loadConversationList reads
     * it.
     */
    @Override
    protected void setBeanOtherData(HxMsgList beanFather) {
        super.setBeanOtherData(beanFather);
        if (beanFather != null && beanFather.getItems() != null && beanFather.getItems().size() != 0) {
            conversationList.clear();
            this.beanFather = beanFather;
            new NickNameFilter().filter(beanFather.getItems());//备注替换真实名
            setDataTOEMChat(beanFather);
            conversationList.addAll(loadConversationList());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the request fails, the list falls back to the conversations stored locally, without the
     * server sync and without the friend check.
     */
    @Override
    protected void loadFail() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Turns each server item's last message into an EMMessage. It is a received message when its
     * "to" equals the user's IM name and a sent message otherwise, with an image body for type
     * "img" and a text body for any other type. The message is saved only if no message with the
     * same id is stored yet, so repeated loads add no duplicates. Each item's conversation is
     * created if missing, and its ext field is rewritten on every call.
     */
    private void setDataTOEMChat(HxMsgList bean) {
        if (UserManager.getInstance().getCurrentUser() == null) {
            return;
        }
        if (bean == null || bean.getItems() == null) {
            return;
        }
        for (int i = 0; i < bean.getItems().size(); i++) {
            EMMessage emMessage = null;
            HxMsg hxMsg = bean.getItems().get(i);
            if (bean.getItems().get(i).getLastMsg() != null) {
                if (bean.getItems().get(i).getLastMsg().getPayload() != null) {
                    LastMsgBean lastMsgBean = bean.getItems().get(i).getLastMsg();
                    PayloadBean payLoadBean = lastMsgBean.getPayload();
                    // Only the first body is read, so the payload must hold at least one body.
                    PayloadBean.BodiesBean bodideBean = payLoadBean.getBodies().get(0);
                    // Without IM account data no direction can be chosen, so the whole item is
                    // skipped, including its ext update.
                    if (UserManager.getInstance().getCurrentUser().getIm() == null) {
                        continue;
                    }
                    String imUsetName = UserManager.getInstance().getCurrentUser().getIm().getImUserName();
                    // Example: if the user's IM name is "u1", a message with to "u1" and from "d7"
                    // becomes a RECEIVE message; any other to value makes it a SEND message.
                    if (imUsetName.equals(lastMsgBean.getTo())) {
                        if (bodideBean.getType().equals("img")) {
                            emMessage = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
                            EMImageMessageBody body = new EMImageMessageBody(new EMAImageMessageBody(bodideBean.getFilename(), bodideBean.getUrl()));
                            body.setSecret(bodideBean.getSecret());
                            body.setRemoteUrl(bodideBean.getUrl());
                            body.setFileName(bodideBean.getFilename());
                            emMessage.addBody(body);
                        } else {
                            emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                            EMTextMessageBody emTextMessageBody = new EMTextMessageBody(bodideBean.getMsg());
                            emMessage.addBody(emTextMessageBody);
                        }
                        emMessage.setDirection(EMMessage.Direct.RECEIVE);
                    } else {
                        if (bodideBean.getType().equals("img")) {
                            emMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                            EMImageMessageBody body =
                                    new EMImageMessageBody(
                                            new EMAImageMessageBody(
                                                    bodideBean.getFilename(), bodideBean.getUrl())
                                    );
                            body.setSecret(bodideBean.getSecret());
                            body.setRemoteUrl(bodideBean.getUrl());
                            body.setFileName(bodideBean.getFilename());
                            body.setThumbnailUrl(bodideBean.getUrl());
                            body.setFileName(bodideBean.getFilename());
                            emMessage.addBody(body);//添加消息体
                        } else {
                            emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
                            EMTextMessageBody emTextMessageBody = new EMTextMessageBody(bodideBean.getMsg());
                            emMessage.addBody(emTextMessageBody);
                        }
                        emMessage.setDirection(EMMessage.Direct.SEND);
                    }
                    // Any chat_type other than "chat", including null, is treated as a group chat.
                    if ("chat".equals(lastMsgBean.getChat_type())) {
                        emMessage.setChatType(EMMessage.ChatType.Chat);
                    } else {
                        emMessage.setChatType(EMMessage.ChatType.GroupChat);
                    }
                    emMessage.setFrom(lastMsgBean.getFrom());
                    emMessage.setTo(lastMsgBean.getTo());
                    emMessage.setMsgId(lastMsgBean.getMsg_id());
                    emMessage.setMsgTime(lastMsgBean.getTimestamp());
                    // The restored message is marked as delivered and read, so it is not counted
                    // as unread.
                    emMessage.setStatus(EMMessage.Status.SUCCESS);//状态
                    emMessage.setUnread(false);//是否未读
                }
            }
            // With the true flag, getConversation creates the conversation if it does not exist.
            // It is always created as a one-to-one chat, even when the message was set to group
            // chat.
            EMConversation conversation
                    = EMClient.getInstance().chatManager().getConversation(hxMsg.getIm_id(), EMConversation.EMConversationType.Chat, true);
            //跟新聊天记录信息
            if (UserManager.getInstance().getCurrentUser() != null) {
                String ext = "";
                if (UserManager.getInstance().getCurrentUser() != null) {
                    // ext has the form "peerId,peerAvatar,peerName;selfId,selfAvatar,selfName",
                    // with ";status" appended when the item has a celebrity record. For example,
                    // peer "d7", "a.png", "Ann" and self "u1", "b.png", "Bob" give
                    // "d7,a.png,Ann;u1,b.png,Bob". A null field appears as the text "null".
                    if (hxMsg.getCelebrity() == null) {
                        ext = hxMsg.get_id() + ","//对方id
                                + hxMsg.getAvatar() + ","//对方头像
                                + hxMsg.getName() + ";"//对方名字
                                + UserManager.getInstance().getUserId() + ","//自己id
                                + UserManager.getInstance().getCurrentUser().getAvatar() + ","//自己头像
                                + UserManager.getInstance().getCurrentUser().getName();//自己名字
                    } else {
                        ext = hxMsg.get_id() + ","//对方id
                                + hxMsg.getAvatar() + ","//对方头像
                                + hxMsg.getName() + ";"//对方名字
                                + UserManager.getInstance().getUserId() + ","//自己id
                                + UserManager.getInstance().getCurrentUser().getAvatar() + ","//自己头像
                                + UserManager.getInstance().getCurrentUser().getName() + ";"//自己名字
                                + hxMsg.getCelebrity().getStatus();//是否为名医  认证图标
                    }
                }
                if (conversation != null)
                    conversation.setExtField(ext);
                if (emMessage != null) {
                    if (EMClient.getInstance().chatManager().getMessage(emMessage.getMsgId()) == null) {//如果聊天消息没有
                        if (conversation != null) {
                            EMClient.getInstance().chatManager().saveMessage(emMessage);
                            conversation.insertMessage(emMessage);//将其添加到聊天界面中去
                        }
                    }
                    // Only items that produced a message are recorded, so a server item without a
                    // last message still counts as unknown in isAddFriend.
                    netWorkList.add(conversation);
                }
            }
        }
    }

    /**
     * The adapter wraps conversationList itself. The connection listener added here and the
     * message listener added in beforeSetAdapter are both removed in onDestroyView.
     */
    private void initData() {
        mAdapter = new ChatListAdapter(getActivity(), conversationList, mItemOnClickListener, onLongClickListener);
        mListView.setAdapter(mAdapter);
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * Sends an add-friend request for every listed conversation that no server load has reported.
     * Before any load has produced a message, netWorkList is empty, so every conversation
     * qualifies.
     */
    private void isAddFriend() {
        for (EMConversation em : conversationList) {
            if (em != null) {
                if (!netWorkList.contains(em)) {
                    addFriend(em.conversationId(), true);
                }
            }
        }
    }

    /**
     * FailGet allows one retry: a failure with true calls again with false, and a second failure
     * stops. Each call therefore sends at most two requests per id.
     */
    public void addFriend(final String friendName, final boolean FailGet) {
        new AccountTask().addFriend(getActivity(), friendName, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {

            }

            @Override
            public void onFailure(FailureBean bean) {
                if (FailGet) {
                    addFriend(friendName, false);
                }
            }
        });
    }

    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // Codes 206, 207 and 305 are dropped. Any other code posts message 0, which
            // handleMessage ignores, just as it ignores message 1 from onConnected.
            if (error == 207 || error == 206 || error == 305) {
                return;
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Merges bursts of calls. While a rebuild is pending, further calls are dropped, so ten
     * messages arriving within 500 ms cause one rebuild. The rebuild runs on the handler's thread,
     * which lets SDK callback threads call this method.
     */
    public void refresh() {
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
        }
    }

    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    // The rebuild refills the list from the local store, asks the server to add
                    // unknown peers, then redraws. The null check covers a refresh that arrives
                    // before initData has run.
                    conversationList.clear();
                    conversationList.addAll(loadConversationList());
                    isAddFriend();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both normal and command messages trigger a rebuild; read, delivery and change notices are
     * ignored.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };


    /**
     * Takes all local conversations, keys each one by its last message time, or 0 when it has no
     * messages, and returns them newest first, so empty conversations end up at the bottom. Each
     * call also posts a type 6 event carrying the total unread count, so every rebuild updates
     * that count for other subscribers.
     */
    protected List<EMConversation> loadConversationList() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        EventB eventB = new EventB();
        eventB.setType(6);
        eventB.setHxUnReadMsgNum(EMClient.getInstance().chatManager().getUnreadMessageCount());
        EventBus.getDefault().post(eventB);

        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The loop holds the map's lock, so code that locks the same map cannot change it during
        // iteration.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                } else {
                    sortList.add(new Pair<Long, EMConversation>((long) 0, conversation));
                }
            }
        }
        // A sort failure is only printed, and the list is then returned in whatever order it was
        // left.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts in descending order of time. For keys 300 and 100, compare(100-pair, 300-pair)
        // returns 1, which puts the 300 entry first; equal keys return 0.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });

    }

    @Override
    public boolean setScrollListener() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The message and connection listeners are removed here, while the EventBus registration
        // lasts until onDestroy.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    /**
     * Any activity that returns RESULT_OK triggers a rebuild, whatever the request code, including
     * the chat screen opened by a row tap.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            refresh();
        }
    }

    @Override
    protected boolean needToast() {
        return false;
    }

    /**
     * The new name is set on the first matching mList entry, while setDataTOEMChat reads
     * beanFather's items. The ext fields change only where both lists hold the same objects, and
     * nothing is rewritten while beanFather is still null.
     */
    @Subscribe
    public void onRefreshRemarksMsg(RemarksMsg event) {
        if (event == null || TextUtils.isEmpty(event.docId)) {
            return;
        }
        for (HxMsg o : mList) {
            if (o != null) {
                if (event.docId.equals(o.get_id())) {
                    o.setName(event.RemarkName);
                    setDataTOEMChat(beanFather);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
