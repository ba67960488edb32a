// Stand-in for the Hyphenate chat SDK's EMContactManager: the black list, kept in memory; the chat
// manager drops incoming messages from users on it.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EMContactManager {
    private final Set<String> mBlackList = Collections.synchronizedSet(new HashSet<String>());

    EMContactManager() {
    }

    /**
     * both is ignored and no server is told; the list lives only in this process.
     */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        checkSignedIn();
        mBlackList.add(username);
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        checkSignedIn();
        mBlackList.remove(username);
    }

    boolean isBlocked(String username) {
        return mBlackList.contains(username);
    }

    private static void checkSignedIn() throws HyphenateException {
        if (EMClient.getInstance().currentUser() == null) {
            throw new HyphenateException(EMClient.ERROR_USER_NOT_LOGIN, "not logged in");
        }
    }
}
