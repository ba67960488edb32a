/*
 * Routes named events, with optional string data, to one EventDispatcher held by the enum
 * singleton, and queues them in arrival order while no dispatcher is set. setClient clears the
 * sent history, installs the dispatcher and replays the queue through dispatchOrQueue, so queued
 * once-only events are still deduplicated. Each dispatched name is recorded, so a once-only event
 * is dropped after its first dispatch until the history is cleared or the name is removed.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.Nullable;

import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public enum HybridEventBus {
    instance;
    private final List<String> sentEvents = new ArrayList<>();
    private final Queue<PendingEvent> pendingEvents = new LinkedList<>();
    @Nullable
    private EventDispatcher client;

    public boolean send(String event) {
        return dispatchOrQueue(event, null, false);
    }

    public boolean sendWithData(String event, String data) {
        return dispatchOrQueue(event, data, false);
    }

    /**
     * Returns the dispatcher's result when one is set, and false when the event is queued or
     * dropped. Every dispatched name is recorded, once-only or not, so a plain send of "x"
     * followed by a once-only "x" drops the second.
     */
    public boolean dispatchOrQueue(String event, String data, boolean once) {
        boolean ret = false;

        // Discard a once-only event if it has been sent before.
        if (once && sentEvents.contains(event)) return ret;

        if (null != client) {
            sentEvents.add(event);
            ret = client.dispatch(event, data);
        } else {
            enqueue(event, data, once);
        }

        return ret;
    }

    private void enqueue(String event, String data, boolean once) {
        pendingEvents.add(new PendingEvent(event, data, once));
    }

    /**
     * Passing null only clears the client and history and leaves the queue intact. Example: with
     * two once-only "a" events queued, the first is dispatched and recorded and the second is
     * dropped.
     */
    public void setClient(EventDispatcher client) {
        reset();
        this.client = client;
        if (null != client) {
            // check if any pending events
            while (!pendingEvents.isEmpty()) {
                PendingEvent meta = pendingEvents.poll();
                dispatchOrQueue(meta.event, meta.data, meta.once);
            }
        }
    }

    /**
     * Detaches only when the given dispatcher is the current one by identity, or none is set, so
     * an older owner cannot clear a newer client; pending events are kept.
     */
    public void clearClient(EventDispatcher client) {
        if (null == this.client || this.client == client) {
            reset();
        }
    }

    /**
     * Without a client the subscription is dropped, not queued.
     */
    public void subscribe(Event event) {
        if (null != client) {
            client.add(event);
        }
    }

    private void reset() {
        clearHistory();
        if (null != client) client = null;
    }

    /**
     * Removes every recorded occurrence, so a once-only event with that name can be dispatched
     * again.
     */
    public void removeSentEvent(String event) {
        sentEvents.removeAll(Collections.singleton(event));
    }

    public void clearHistory() {
        sentEvents.clear();
    }

    static class PendingEvent {
        String event;
        String data;
        boolean once = false;

        PendingEvent() {

        }

        PendingEvent(String event, String data, boolean once) {
            this.event = event;
            this.data = data;
            this.once = once;
        }
    }
}
