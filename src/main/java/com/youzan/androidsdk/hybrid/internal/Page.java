/*
 * Contract for a hybrid page: its type and title, reloading, sharing, token sync, and handling a
 * returned file by request code while reporting whether it was consumed.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Intent;

import com.youzan.androidsdk.YouzanToken;

public interface Page {
    int getPageType();

    void reload();

    boolean receiveFile(int requestCode, Intent intent);

    void sharePage();

    void sync(YouzanToken token);

    String getTitle();
}
