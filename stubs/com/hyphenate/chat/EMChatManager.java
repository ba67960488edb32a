// Stand-in for the Hyphenate chat SDK's EMChatManager: keeps each signed-in user's conversations
// in memory. sendMessage stores the message and, a moment later on the main thread, marks it sent
// (or failed when nobody is signed in) and calls the message's status callback. There is no server:
// messages from other users come in through receiveMessages, which a test calls in the server's
// place; it stores them as unread and hands them to the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient mClient;
    /** Conversations by conversation id, for each user name ("" while nobody is signed in). */
    private final Map<String, Map<String, EMConversation>> mStores = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        mClient = client;
    }

    private synchronized Map<String, EMConversation> store() {
        String user = mClient.currentUser();
        String key = user == null ? "" : user;
        Map<String, EMConversation> store = mStores.get(key);
        if (store == null) {
            store = new LinkedHashMap<String, EMConversation>();
            mStores.put(key, store);
        }
        return store;
    }

    /** Null for an empty id, or when it does not exist and createIfNotExists is false. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        if (id == null || id.length() == 0) {
            return null;
        }
        Map<String, EMConversation> store = store();
        EMConversation conversation = store.get(id);
        if (conversation == null && createIfNotExists) {
            // The type is ignored and every conversation is made alike, whereas the SDK records
            // whether it is a chat, a group or a chat room.
            conversation = new EMConversation(id);
            store.put(id, conversation);
        }
        return conversation;
    }

    /** A snapshot of the signed-in user's conversations by id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(store());
    }

    /**
     * deleteMessages is ignored, so the messages always go with the conversation; the SDK can keep
     * them in its database when this is false.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return store().remove(id) != null;
    }

    /** All conversations are always in memory, so there is nothing more to load. */
    public void loadAllConversations() {
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : store().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : store().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Stores the message in its conversation (made if missing), replacing one of the same id. */
    public synchronized void saveMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.getUserName(), null, true);
        if (conversation != null) {
            conversation.insertMessage(message);
        }
    }

    public void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            saveMessage(message);
        }
    }

    /**
     * Nothing is sent to a server: the outcome depends only on whether someone was signed in at
     * this call. The callback runs on the main thread, where the SDK calls it from a thread of its
     * own.
     */
    public void sendMessage(final EMMessage message) {
        final String user = mClient.currentUser();
        if (message.getFrom().length() == 0 && user != null) {
            message.setFrom(user);
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        saveMessage(message);
        mClient.postToMain(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.getMessageStatusCallback();
                if (user != null) {
                    message.setStatus(EMMessage.Status.SUCCESS);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    message.setStatus(EMMessage.Status.FAIL);
                    if (callback != null) {
                        callback.onError(EMClient.ERROR_USER_NOT_LOGIN, "not logged in");
                    }
                }
            }
        });
    }

    /**
     * Messages from other users, as the server would deliver them: each is stored (command
     * messages are not) and the listeners are told. Messages from a user on the black list are
     * dropped.
     */
    public void receiveMessages(List<EMMessage> messages) {
        List<EMMessage> received = new ArrayList<EMMessage>();
        List<EMMessage> commands = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (mClient.contactManager().isBlocked(message.getFrom())) {
                continue;
            }
            message.setDirection(EMMessage.Direct.RECEIVE);
            message.setStatus(EMMessage.Status.SUCCESS);
            message.setUnread(true);
            if (message.getTo().length() == 0 && mClient.currentUser() != null) {
                message.setTo(mClient.currentUser());
            }
            if (message.getType() == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                saveMessage(message);
                received.add(message);
            }
        }
        for (EMMessageListener listener : mListeners) {
            if (!received.isEmpty()) {
                listener.onMessageReceived(received);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }
}
