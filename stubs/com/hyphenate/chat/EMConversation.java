// Stand-in for the Hyphenate chat SDK's EMConversation: the messages exchanged with one user (or
// group), kept in memory in time order, with unread counts and an app-owned ext field.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final String mId;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();
    private String mExtField = "";

    EMConversation(String id) {
        mId = id;
    }

    public String conversationId() {
        return mId;
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        // All messages are always held here. The SDK returns only those loaded into memory, which
        // can be fewer until loadMoreMsgFromDB is called.
        return new ArrayList<EMMessage>(mMessages);
    }

    public synchronized int getAllMsgCount() {
        return mMessages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : mMessages) {
            message.setUnread(false);
        }
    }

    /** Adds the message in time order; a message with the same id is replaced. */
    public synchronized boolean insertMessage(EMMessage message) {
        removeMessage(message.getMsgId());
        int i = mMessages.size();
        while (i > 0 && mMessages.get(i - 1).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        mMessages.add(i, message);
        return true;
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage old = getMessage(msgId);
        if (old != null) {
            mMessages.remove(old);
        }
    }

    /**
     * Up to pageSize messages older than startMsgId (the newest ones when it is null or not found),
     * oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // This reads from the in-memory list rather than a database; with 10 messages, a start at
        // index 4 and pageSize 3, it returns indexes 1 to 3.
        int end = mMessages.size();
        EMMessage start = startMsgId == null ? null : getMessage(startMsgId);
        if (start != null) {
            end = mMessages.indexOf(start);
        }
        return new ArrayList<EMMessage>(mMessages.subList(Math.max(0, end - pageSize), end));
    }

    public synchronized String getExtField() {
        return mExtField;
    }

    public synchronized void setExtField(String ext) {
        mExtField = ext == null ? "" : ext;
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : mMessages) {
            if (message.getMsgId() != null && message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }
}
