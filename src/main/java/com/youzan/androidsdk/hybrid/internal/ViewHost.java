/*
 * Contract for a host exposing an initialize() step and its Android Context.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

public interface ViewHost {
    void initialize();

    Context getContext();
}
