package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * The page's "confirm": hands the data to the result callback, if there is one.
 */
public class ConfirmBridgeHandler extends JSBridgeHandler {

    private final BridgeResultCallback resultCallback;

    public ConfirmBridgeHandler(BridgeResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        if (resultCallback != null) {
            resultCallback.onConfirm(data);
        }
    }
}
