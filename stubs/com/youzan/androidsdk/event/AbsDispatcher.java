// Stands in for the YouZan SDK's com.youzan.androidsdk.event.AbsDispatcher: keeps the subscribed events by
// name and runs their handlers on the main thread.
package com.youzan.androidsdk.event;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsDispatcher {
    private final Map<String, Event> events = new HashMap<>();

    /**
     * A later event of the same name replaces the earlier one.
     */
    public void add(Event event) {
        if (event != null && event.subscribe() != null) {
            events.put(event.subscribe(), event);
        }
    }

    public Event get(String action) {
        return events.get(action);
    }

    protected void runOnUi(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
