/*
 * Registers native handlers by string name on the shared JSBridge.INSTANCE, and keeps no state of
 * its own. There are five routes in: a general set of toast, confirm, cancel and report_event
 * handlers; an Activity variant that also adds finishWithJson; a native_scheme handler bound to a
 * route; a business set of three info getters built from strings the caller supplies; and plain
 * per-name register and unregister calls.
 */
package com.calvalio.webcontainer;

import android.app.Activity;

import com.calvalio.webcontainer.bridgehandler.BridgeResultCallback;
import com.calvalio.webcontainer.bridgehandler.CancelBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ConfirmBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.DeviceInfoHandler;
import com.calvalio.webcontainer.bridgehandler.FinishWithJsonJSBridge;
import com.calvalio.webcontainer.bridgehandler.GameInfoHandler;
import com.calvalio.webcontainer.bridgehandler.NativeSchemeBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ReportEventBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ToastBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.UserInfoHandler;
import com.calvalio.webcontainer.jsbridge.JSBridge;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

import java.util.HashMap;

public class BridgeHandlerController {
    private static final String TOAST_HANDLER = "toast";
    private static final String CONTAINER_CONFIRM_HANDLER = "confirm";
    private static final String CONTAINER_CANCEL_HANDLER = "cancel";
    private static final String REPORT_EVENT_HANDLER = "report_event";
    private static final String NATIVE_SCHEME_HANDLER = "native_scheme";
    private static final String GAME_INFO_HANDLER = "getGameInfo";
    private static final String USER_INFO_HANDLER = "getUserInfo";
    private static final String DEVICE_INFO_HANDLER = "getDeviceInfo";

    public static final String FUNCTION_IN_JS = "functionInJs";



    /**
     * Registers the general set with no result callback, so the confirm and cancel handlers
     * receive null. It then adds finishWithJson, whose callback finishes the given Activity. The
     * null check lets a caller pass null and still get the other handlers.
     */
    public static void registerGeneralHandler(final Activity activity) {
        registerGeneralHandler();

        // finishWithJson 回调时关闭当前Activity
        JSBridge.INSTANCE.registerHandler("finishWithJson", new FinishWithJsonJSBridge(new OnBridgeCallback() {
            @Override
            public void onCallBack(String result) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }));
    }

    public static void registerGeneralHandler() {
        // The cast selects the BridgeResultCallback overload, because a bare null would match both
        // this and the Activity overload and the call would not compile as ambiguous.
        registerGeneralHandler((BridgeResultCallback) null);
    }

    /**
     * Builds one map so all four general handlers reach the bridge in a single call. The same
     * resultCallback, which may be null, is shared by the confirm and cancel handlers.
     */
    public static void registerGeneralHandler(BridgeResultCallback resultCallback) {
        HashMap<String, JSBridgeHandler> generalHandlerMap = new HashMap<>();
        generalHandlerMap.put(TOAST_HANDLER, new ToastBridgeHandler());
        generalHandlerMap.put(CONTAINER_CONFIRM_HANDLER, new ConfirmBridgeHandler(resultCallback));
        generalHandlerMap.put(CONTAINER_CANCEL_HANDLER, new CancelBridgeHandler(resultCallback));
        generalHandlerMap.put(REPORT_EVENT_HANDLER, new ReportEventBridgeHandler());
        JSBridge.INSTANCE.registerHandler(generalHandlerMap);
    }

    /**
     * Each call builds a new handler bound to the given route under the native_scheme name;
     * CommonWebView.setRoute reaches the bridge through here.
     */
    public static void registerNativeSchemeBridgeHandler(String route) {
        JSBridge.INSTANCE.registerHandler(NATIVE_SCHEME_HANDLER, new NativeSchemeBridgeHandler(route));
    }

    /**
     * The three strings are handed as given to the getDeviceInfo, getGameInfo and getUserInfo
     * handlers, and this method does not parse or check them.
     */
    public static void registerBusinessHandler(String deviceInfo, String gameInfo, String userInfo) {
        HashMap<String, JSBridgeHandler> businessHandlerMap = new HashMap<>();
        businessHandlerMap.put(DEVICE_INFO_HANDLER, new DeviceInfoHandler(deviceInfo));
        businessHandlerMap.put(GAME_INFO_HANDLER, new GameInfoHandler(gameInfo));
        businessHandlerMap.put(USER_INFO_HANDLER, new UserInfoHandler(userInfo));
        JSBridge.INSTANCE.registerHandler(businessHandlerMap);
    }

    public static void registerBridgeHandler(String name, JSBridgeHandler handler) {
        JSBridge.INSTANCE.registerHandler(name, handler);
    }

    public static void unregisterHandler(String name) {
        JSBridge.INSTANCE.unregisterHandler(name);
    }

    public static void unregisterHandlerAll() {
        JSBridge.INSTANCE.unregisterHandlerAll();
    }

    public static final String FormerJavascriptInterfaceName = "BiliJsObject";

}
