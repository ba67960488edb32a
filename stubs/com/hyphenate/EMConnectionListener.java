// Stand-in for the Hyphenate chat SDK's EMConnectionListener: told when the (in-memory) chat
// service connects after a login, or disconnects.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
