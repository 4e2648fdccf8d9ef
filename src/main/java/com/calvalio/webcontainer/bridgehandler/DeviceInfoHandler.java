/*
 * Logs whatever the page sends and always answers with the device-info string given at
 * construction, so the reply never depends on the request.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class DeviceInfoHandler extends JSBridgeHandler {

    private static final String TAG = "DeviceInfoHandler";

    private String deviceInfo;

    public DeviceInfoHandler() {
    }

    public DeviceInfoHandler(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        Log.i(TAG, "data -> " + data);
        // With the no-argument constructor the field is never set, so the page receives null.
        function.onCallBack(deviceInfo);
    }
}
