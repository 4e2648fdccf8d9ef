/*
 * Logs the page's request and always replies with the game-info string given at construction,
 * ignoring the request contents.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class GameInfoHandler extends JSBridgeHandler {
    private static final String TAG = "GameInfoHandler";

    private String gameInfo;

    public GameInfoHandler() {
    }

    public GameInfoHandler(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        Log.i(TAG, "data -> " + data);
        // When the no-argument constructor was used, gameInfo is null and that is what the page
        // receives.
        function.onCallBack(gameInfo);
    }
}
