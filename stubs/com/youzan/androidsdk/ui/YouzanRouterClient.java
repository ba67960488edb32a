// Stands in for the YouZan SDK's com.youzan.androidsdk.ui.YouzanRouterClient: may claim a page before the
// shop opens it. This one claims the links that are no web pages (tel:, mailto:, app schemes) and hands
// them to the system.
package com.youzan.androidsdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class YouzanRouterClient {

    public boolean shouldOverridePageLoading(Context context, PageRequest request) {
        Uri uri = request.getUri();
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || "http".equals(scheme) || "https".equals(scheme)
                || "about".equals(scheme) || "file".equals(scheme) || "data".equals(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // nothing handles it: claimed all the same, a web view can't show it either
        }
        return true;
    }
}
