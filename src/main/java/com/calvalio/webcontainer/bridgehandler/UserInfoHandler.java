/*
 * Logs the page's request and always replies with the user-info string given at construction,
 * whatever the request says.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class UserInfoHandler extends JSBridgeHandler {

    private static final String TAG = "UserInfoHandler";

    private String userInfo;

    public UserInfoHandler() {
    }

    public UserInfoHandler(String userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        Log.i(TAG, "data -> " + data);
        // The no-argument constructor leaves userInfo null, which is then passed to the page.
        function.onCallBack(userInfo);
    }
}
