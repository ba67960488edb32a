// Stand-in for the Hyphenate chat SDK's EMOptions: the settings handed to EMClient.init, kept as set.
package com.hyphenate.chat;

public class EMOptions {
    /**
     * These are only stored, and nothing here reads them, whereas the SDK acts on them.
     */
    private boolean mAcceptInvitationAlways;
    private boolean mRequireAck;
    private boolean mRequireDeliveryAck;

    public void setAcceptInvitationAlways(boolean value) {
        mAcceptInvitationAlways = value;
    }

    public void setRequireAck(boolean value) {
        mRequireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        mRequireDeliveryAck = value;
    }
}
