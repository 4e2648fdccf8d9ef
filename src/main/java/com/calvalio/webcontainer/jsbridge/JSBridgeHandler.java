package com.calvalio.webcontainer.jsbridge;

import android.content.Context;

/**
 * One native action the page calls by name; the answer goes back through the function.
 */
public abstract class JSBridgeHandler {

    public abstract void handler(Context context, String data, JSCallBackFunction function);
}
