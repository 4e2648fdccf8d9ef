/*
 * Passes the page's raw payload to a native OnBridgeCallback supplied at construction; the JS
 * callback function is never invoked, so the page gets no reply from this handler.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

public class FinishWithJsonJSBridge extends JSBridgeHandler {

    public static final String FINISH_WITH_JSON = "finishWithJson";

    private OnBridgeCallback callback;

    public FinishWithJsonJSBridge(OnBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        // A null callback makes the call a no-op instead of a crash.
        if (callback != null) {
            callback.onCallBack(data);
        }
    }
}
