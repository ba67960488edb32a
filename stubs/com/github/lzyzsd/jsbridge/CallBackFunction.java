// Stand-in for the JsBridge library's CallBackFunction (com.github.lzyzsd.jsbridge): receives the
// answer to a bridge call, from the page (callHandler) or to the page (a handler's reply).
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
