// Stand-in for the JsBridge library's BridgeHandler (com.github.lzyzsd.jsbridge): a native handler
// that a page's bridge call reaches, answering the page through the CallBackFunction.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
