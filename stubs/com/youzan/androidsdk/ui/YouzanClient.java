// Stands in for the YouZan SDK's com.youzan.androidsdk.ui.YouzanClient: a page of the shop (native or
// web) as the hybrid view drives it.
package com.youzan.androidsdk.ui;

import android.content.Intent;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

public interface YouzanClient {
    int getPageType();

    boolean pageGoBack();

    boolean pageCanGoBack();

    void sharePage();

    boolean receiveFile(int requestCode, Intent data);

    void loadUrl(String url);

    String getTitle();

    String getUrl();

    void subscribe(Event event);

    void sync(YouzanToken token);

    boolean syncNot();

    void reload();
}
