// Stand-in for the Hyphenate chat SDK's EMClient: in-memory, no server. Accounts made with
// createAccount are kept with their passwords; login accepts any other non-empty name and password
// (an account the server would hold). Login and logout answer through the EMCallBack on the main
// thread, and a login tells the connection listeners that the service is connected.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    static final int ERROR_GENERAL = 1;
    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_INVALID_PASSWORD = 102;
    static final int ERROR_USER_ALREADY_LOGIN = 200;
    static final int ERROR_USER_NOT_LOGIN = 201;
    static final int ERROR_USER_AUTHENTICATION_FAILED = 202;
    static final int ERROR_USER_ALREADY_EXIST = 203;

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> mAccounts = new HashMap<String, String>();
    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final EMChatManager mChatManager = new EMChatManager(this);
    private final EMContactManager mContactManager = new EMContactManager();
    private Context mContext;
    private EMOptions mOptions;
    private volatile String mCurrentUser;
    private Handler mMainHandler;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        mContext = context;
        mOptions = options;
    }

    /**
     * This does nothing here; the SDK switches its debug logging on or off.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMContactManager contactManager() {
        return mContactManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    public void createAccount(String username, String password) throws HyphenateException {
        checkAccount(username, password);
        synchronized (mAccounts) {
            if (mAccounts.containsKey(username)) {
                throw new HyphenateException(ERROR_USER_ALREADY_EXIST, "user already exists");
            }
            mAccounts.put(username, password);
        }
    }

    /**
     * No server is asked. Names and passwords are checked only against accounts kept in memory,
     * and the callback runs on the main thread, where the SDK answers from a thread of its own.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mContext == null) {
                        throw new HyphenateException(ERROR_GENERAL, "not initialized");
                    }
                    checkAccount(username, password);
                    synchronized (mAccounts) {
                        String known = mAccounts.get(username);
                        if (known != null && !known.equals(password)) {
                            throw new HyphenateException(ERROR_USER_AUTHENTICATION_FAILED, "wrong password");
                        }
                        if (mCurrentUser != null && !mCurrentUser.equals(username)) {
                            throw new HyphenateException(ERROR_USER_ALREADY_LOGIN, "another user is logged in");
                        }
                        mAccounts.put(username, password);
                        mCurrentUser = username;
                    }
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                callback.onSuccess();
                for (EMConnectionListener listener : mConnectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /**
     * unbindToken is ignored here; when it is true, the SDK also unbinds the device's push token
     * on the server.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        mCurrentUser = null;
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private static void checkAccount(String username, String password) throws HyphenateException {
        if (username == null || username.length() == 0) {
            throw new HyphenateException(ERROR_INVALID_USER_NAME, "invalid user name");
        }
        if (password == null || password.length() == 0) {
            throw new HyphenateException(ERROR_INVALID_PASSWORD, "invalid password");
        }
    }

    /** The signed-in user's name, or null. */
    String currentUser() {
        return mCurrentUser;
    }

    synchronized void postToMain(Runnable runnable) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(runnable);
    }
}
