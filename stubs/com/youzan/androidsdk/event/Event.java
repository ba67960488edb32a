// Stands in for the YouZan SDK's com.youzan.androidsdk.event.Event: a handler of one named event of the
// shop pages (subscribe() names it, call() handles its data).
package com.youzan.androidsdk.event;

import android.content.Context;

public interface Event {
    String subscribe();

    void call(Context context, String data);
}
