// Stands in for the YouZan SDK's com.youzan.androidsdk.event.AbsStateEvent: a page has finished loading
// ("webReady").
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent implements Event {
    public static final String NAME = "webReady";

    @Override
    public String subscribe() {
        return NAME;
    }

    @Override
    public void call(Context context, String data) {
        call(context);
    }

    public abstract void call(Context context);
}
