/*
 * Shows the text a page sends through the bridge as a short toast.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * The page's "toast": shows the data as a short toast.
 */
public class ToastBridgeHandler extends JSBridgeHandler {

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        // Null or empty data shows nothing; either way the function stays uncalled, so the page
        // gets no answer.
        if (!TextUtils.isEmpty(data)) {
            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
        }
    }
}
