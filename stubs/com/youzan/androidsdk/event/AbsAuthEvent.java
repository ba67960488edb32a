// Stands in for the YouZan SDK's com.youzan.androidsdk.event.AbsAuthEvent: the page asks the app for the
// user's shop login ("getUserInfo"; data {"need_login":true} when the user must sign in again).
package com.youzan.androidsdk.event;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAuthEvent implements Event {
    public static final String NAME = "getUserInfo";

    @Override
    public String subscribe() {
        return NAME;
    }

    @Override
    public void call(Context context, String data) {
        boolean needLogin = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                needLogin = new JSONObject(data).optBoolean("need_login", false);
            } catch (JSONException ignored) {
                // not JSON: no login asked for
            }
        }
        call(context, needLogin);
    }

    public abstract void call(Context context, boolean reLogin);
}
