// Stand-in for the Hyphenate chat SDK's EMMessage: one chat message (type, direction, parties,
// time, status, body, attributes) held by the in-memory chat manager.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum Direct {SEND, RECEIVE}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    private static final AtomicLong sNextId = new AtomicLong();

    private final Type mType;
    private Direct mDirect;
    private ChatType mChatType = ChatType.Chat;
    private Status mStatus = Status.CREATE;
    private String mMsgId;
    private long mMsgTime;
    private String mFrom = "";
    private String mTo = "";
    private boolean mUnread;
    private EMMessageBody mBody;
    private final Map<String, Object> mAttributes = new HashMap<String, Object>();
    private volatile EMCallBack mStatusCallback;

    private EMMessage(Type type, Direct direct) {
        mType = type;
        mDirect = direct;
        mMsgTime = System.currentTimeMillis();
        mMsgId = mMsgTime + "-" + sNextId.incrementAndGet();
        String me = EMClient.getInstance().currentUser();
        if (direct == Direct.SEND) {
            mFrom = me == null ? "" : me;
        } else {
            mTo = me == null ? "" : me;
            mUnread = true;
        }
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(username);
        return message;
    }

    /**
     * sendOriginalImage is ignored here; the SDK uses it to decide whether the full picture or a
     * compressed one is sent.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(new File(filePath)));
        message.setTo(username);
        return message;
    }

    public Type getType() {
        return mType;
    }

    public Direct direct() {
        return mDirect;
    }

    public void setDirection(Direct direct) {
        mDirect = direct;
    }

    ChatType getChatType() {
        return mChatType;
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    public Status status() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from == null ? "" : from;
    }

    /**
     * This is package-private here, so app code cannot call it; the SDK's getTo is public.
     */
    String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to == null ? "" : to;
    }

    /** The other party of a one-to-one chat, or the group of a group chat. */
    public String getUserName() {
        return mChatType != ChatType.Chat || mDirect == Direct.SEND ? mTo : mFrom;
    }

    /**
     * This is package-private here; the SDK's isUnread is public.
     */
    boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }

    public void addBody(EMMessageBody body) {
        mBody = body;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        mAttributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = mAttributes.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        mStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return mStatusCallback;
    }

    @Override
    public String toString() {
        return "msg{id:" + mMsgId + ", from:" + mFrom + ", to:" + mTo + ", type:" + mType + ", "
                + mDirect + ", " + mStatus + ", body:" + mBody + "}";
    }
}
