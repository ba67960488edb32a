// Stands in for the YouZan SDK's com.youzan.androidsdk.basic.web.plugin.ChromeClientWrapper: the chrome
// client of the shop's browser. A page's file input asks the app for a file through the
// "showFileChooser" event; the file chosen comes back through receiveFile.
package com.youzan.androidsdk.basic.web.plugin;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.hybrid.internal.HybridEventBus;

public class ChromeClientWrapper extends WebChromeClient {
    private ValueCallback<Uri[]> pendingCallback;
    private int pendingRequestCode = -1;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
        }
        AbsChooserEvent.Meta meta = new AbsChooserEvent.Meta();
        String[] types = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
        meta.acceptType = types != null && types.length > 0 && types[0].length() > 0 ? types[0] : "*/*";
        meta.requestId = WebUtil.generateRequestId();
        pendingCallback = filePathCallback;
        pendingRequestCode = meta.requestId;
        if (!HybridEventBus.instance.sendWithData(AbsChooserEvent.NAME, meta.toJSON())) {
            pendingCallback = null;
            pendingRequestCode = -1;
            return false;
        }
        return true;
    }

    /**
     * Hands the chosen file to the page that asked with this request code; false when none did.
     */
    public boolean receiveFile(int requestCode, Intent data) {
        if (pendingCallback == null || requestCode != pendingRequestCode) {
            return false;
        }
        Uri uri = data != null ? data.getData() : null;
        pendingCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
        pendingCallback = null;
        pendingRequestCode = -1;
        return true;
    }
}
