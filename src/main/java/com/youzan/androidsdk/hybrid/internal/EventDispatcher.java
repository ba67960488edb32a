/*
 * Maps a bridge action name to an Event registered through AbsDispatcher. When the held context is
 * an Activity that is not finishing, it passes the event and its parameter to runOnUi inside a
 * HandlerRunnable.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.youzan.androidsdk.event.AbsDispatcher;
import com.youzan.androidsdk.event.Event;

public class EventDispatcher extends AbsDispatcher implements JsBridgeHost.JsDispatcher {

    private Context mContext;

    public EventDispatcher(Context context) {
        mContext = context;
    }

    @Nullable
    private Context getContext() {
        return mContext;
    }

    /**
     * Returns false when no event is registered for the action, or when the context is not an
     * Activity or is finishing. A true result means the runnable was handed to runOnUi, not that
     * the handler has finished.
     */
    @Override
    public boolean dispatch(String action, String param) {
        Event event = get(action);
        if (event == null) {
            return false;
        }

        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return false;
        }

        runOnUi(new HandlerRunnable(event, mContext, param));
        return true;
    }

}
