// Stand-in for the JsBridge library's BridgeWebView (com.github.lzyzsd.jsbridge): a WebView that keeps
// the native handlers registered on it. A page's call (window.WebViewJavascriptBridge.callHandler, or
// handleMessageFromPage from Java) reaches the handler of that name, or the default handler, and the
// handler's reply goes back to the caller; callHandler sends a call to the page's handler and its
// answer (from the page, or answerFromPage from Java) reaches the given callback.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** Name of the native object the page side calls. */
    private static final String NATIVE_NAME = "__jsbridgeNative";

    /** The page side: window.WebViewJavascriptBridge with registerHandler, callHandler, send, init. */
    private static final String PAGE_SIDE = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var n=window." + NATIVE_NAME + ",hs={},cbs={},seq=0,dflt=null;"
            + "var b={"
            + "registerHandler:function(name,h){hs[name]=h;},"
            + "init:function(h){dflt=h;},"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(typeof cb==='function'){id='js_'+(++seq);cbs[id]=cb;}"
            + "n.send(name==null?'':String(name),data==null?null:String(data),id);},"
            + "send:function(data,cb){b.callHandler('',data,cb);},"
            + "_fromNative:function(name,data,id){var h=hs[name]||dflt;"
            + "var reply=function(d){if(id){n.respond(id,d==null?null:String(d));}};"
            + "if(h){h(data,reply);}else{reply(null);}},"
            + "_respond:function(id,data){var c=cbs[id];if(c){delete cbs[id];c(data);}}"
            + "};"
            + "window.WebViewJavascriptBridge=b;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "e.bridge=b;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Calls sent to the page and not answered yet, by call id, oldest first. */
    private final Map<String, PendingCall> pendingCalls = new LinkedHashMap<String, PendingCall>();
    /** Scripts for calls made before the page side was in the page. */
    private final List<String> queued = new ArrayList<String>();
    private boolean pageReady;
    private long nextCallId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        addJavascriptInterface(new PageSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler of that name; its answer reaches callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "native_" + (++nextCallId);
            pendingCalls.put(id, new PendingCall(handlerName, callBack));
        }
        String script = "window.WebViewJavascriptBridge._fromNative(" + JSONObject.quote(handlerName)
                + "," + (data == null ? "null" : JSONObject.quote(data)) + "," + JSONObject.quote(id) + ");";
        if (pageReady) {
            runScript(script);
        } else {
            queued.add(script);
        }
    }

    /**
     * A call from the page: handed to the handler registered under handlerName (the default handler
     * when none is), whose reply goes to replyToPage.
     */
    public void handleMessageFromPage(String handlerName, String data, CallBackFunction replyToPage) {
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(data, replyToPage);
        }
    }

    /**
     * The page's answer to the oldest unanswered callHandler call of that name: its callback gets
     * data. Returns false when no such call is waiting.
     */
    public boolean answerFromPage(String handlerName, String data) {
        Iterator<Map.Entry<String, PendingCall>> it = pendingCalls.entrySet().iterator();
        while (it.hasNext()) {
            PendingCall call = it.next().getValue();
            if (handlerName == null ? call.handlerName == null : handlerName.equals(call.handlerName)) {
                it.remove();
                call.callBack.onCallBack(data);
                return true;
            }
        }
        return false;
    }

    void onPageStarted() {
        pageReady = false;
    }

    /** The page has loaded: put the page side in and send the calls made before. */
    void onPageLoaded() {
        // The page side here is the inline PAGE_SIDE script. The library instead loads its
        // WebViewJavascriptBridge.js asset when the page finishes.
        runScript(PAGE_SIDE);
        pageReady = true;
        List<String> scripts = new ArrayList<String>(queued);
        queued.clear();
        for (String script : scripts) {
            runScript(script);
        }
    }

    private void runScript(String script) {
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    private static class PendingCall {
        final String handlerName;
        final CallBackFunction callBack;

        PendingCall(String handlerName, CallBackFunction callBack) {
            this.handlerName = handlerName;
            this.callBack = callBack;
        }
    }

    /** The native object the page side calls; its calls come on the page's thread. */
    private class PageSide {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(handlerName, data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String reply) {
                            if (callbackId != null && callbackId.length() > 0) {
                                runScript("window.WebViewJavascriptBridge._respond(" + JSONObject.quote(callbackId)
                                        + "," + (reply == null ? "null" : JSONObject.quote(reply)) + ");");
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    PendingCall call = pendingCalls.remove(callbackId);
                    if (call != null) {
                        call.callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
