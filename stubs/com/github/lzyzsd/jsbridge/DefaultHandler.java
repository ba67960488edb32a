// Stand-in for the JsBridge library's DefaultHandler (com.github.lzyzsd.jsbridge): takes the page's
// messages that name no registered handler and answers them with no data.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            // The page always gets null back here, while JsBridge's own DefaultHandler answers
            // with a fixed text.
            function.onCallBack(null);
        }
    }
}
