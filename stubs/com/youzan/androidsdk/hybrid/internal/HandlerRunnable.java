// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.internal.HandlerRunnable: runs one event's
// handler with its data (posted to the main thread by the dispatcher).
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

import com.youzan.androidsdk.event.Event;

public class HandlerRunnable implements Runnable {
    private final Event event;
    private final Context context;
    private final String data;

    public HandlerRunnable(Event event, Context context, String data) {
        this.event = event;
        this.context = context;
        this.data = data;
    }

    @Override
    public void run() {
        event.call(context, data);
    }
}
