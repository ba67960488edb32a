// Stand-in for the Hyphenate chat SDK's EMCmdMessageBody: a command message's action name.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String mAction;

    public EMCmdMessageBody(String action) {
        mAction = action == null ? "" : action;
    }

    public String action() {
        return mAction;
    }
}
