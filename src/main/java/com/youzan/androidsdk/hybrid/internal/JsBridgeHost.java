/*
 * Marks a JsBridge host and nests the contract for dispatching an action name with its parameter
 * string, reporting whether it was accepted.
 */
package com.youzan.androidsdk.hybrid.internal;

/**
 * 认为是一个JsBridge的Host
 */
public interface JsBridgeHost {

    interface JsDispatcher {
        boolean dispatch(String action, String param);
    }

}
