package com.calvalio.webcontainer.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.calvalio.webcontainer.BridgeHandlerController;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;

/**
 * The message protocol between a page and native code, over the JavaScript interface
 * {@code BiliJsObject} and evaluateJavascript.
 * <p>
 * Page to native: {@code BiliJsObject.callNative(name, data, callbackId)} runs the handler of that
 * name (the web view's own first, then JSBridge's) on the main thread; its answer comes back as
 * {@code BiliJsBridge._answer(callbackId, answer)}.
 * Native to page: {@code BiliJsBridge._call(name, data, callbackId)} runs the page's handler, which
 * answers with {@code BiliJsObject.answer(callbackId, answer)}.
 * The page's side, {@code BiliJsBridge.callHandler(name, data, fn)} and
 * {@code BiliJsBridge.registerHandler(name, fn(data, answer))}, is added when a page has loaded,
 * followed by the document event {@code BiliJsBridgeReady}.
 */
public class BridgeTiny {

    private static final String TAG = "BridgeTiny";

    static final String PAGE_SIDE = "(function(){if(window.BiliJsBridge)return;var n=0,cbs={},hs={};"
            + "function text(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.BiliJsBridge={"
            + "callHandler:function(name,data,fn){var id='page_'+(++n);if(fn)cbs[id]=fn;BiliJsObject.callNative(name,text(data),id);},"
            + "registerHandler:function(name,fn){hs[name]=fn;},"
            + "_answer:function(id,data){var fn=cbs[id];delete cbs[id];if(fn)fn(data);},"
            + "_call:function(name,data,id){var h=hs[name];if(h)h(data,function(r){BiliJsObject.answer(id,text(r));});}};"
            + "document.dispatchEvent(new Event('BiliJsBridgeReady'));})();";

    private final BridgeWebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, OnBridgeCallback> pendingCallbacks = new ConcurrentHashMap<>();
    private final AtomicInteger callbackIds = new AtomicInteger();

    public BridgeTiny(BridgeWebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, BridgeHandlerController.FormerJavascriptInterfaceName);
    }

    /** A page call; JavaScript calls it on a background thread. */
    @JavascriptInterface
    public void callNative(final String handlerName, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JSBridgeHandler handler = webView.getLocalMessageHandlers().get(handlerName);
                if (handler == null) {
                    handler = JSBridge.INSTANCE.getHandler(handlerName);
                }
                if (handler == null) {
                    Log.w(TAG, "no handler " + handlerName);
                    return;
                }
                handler.handler(webView.getContext(), data, new JSCallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        runPageFunction("_answer", callbackId, answer);
                    }
                });
            }
        });
    }

    /** The page's answer to a native call. */
    @JavascriptInterface
    public void answer(String callbackId, final String data) {
        final OnBridgeCallback callback = pendingCallbacks.remove(callbackId);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCallBack(data);
                }
            });
        }
    }

    public void callHandler(String handlerName, Object data, OnBridgeCallback callback) {
        String callbackId = "native_" + callbackIds.incrementAndGet();
        if (callback != null) {
            pendingCallbacks.put(callbackId, callback);
        }
        String text = data == null || data instanceof String ? (String) data : new Gson().toJson(data);
        runPageFunction("_call", handlerName, text, callbackId);
    }

    /** Adds the page's side once a page has loaded. */
    public void onPageFinished() {
        webView.evaluateJavascript(PAGE_SIDE, null);
    }

    public void freeMemory() {
        pendingCallbacks.clear();
    }

    private void runPageFunction(String function, String... args) {
        StringBuilder script = new StringBuilder("window.BiliJsBridge&&BiliJsBridge.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i == 0 ? "" : ",").append(args[i] == null ? "null" : JSONObject.quote(args[i]));
        }
        final String call = script.append(')').toString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(call, null);
            }
        });
    }
}
