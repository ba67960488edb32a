/*
 * Contract with one no-argument start() method that implementors define.
 */
package com.youzan.androidsdk.hybrid.internal;

public interface Startable {
    void start();
}
