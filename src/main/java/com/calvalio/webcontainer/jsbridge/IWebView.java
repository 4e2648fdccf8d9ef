package com.calvalio.webcontainer.jsbridge;

import java.util.Map;

/**
 * The web view side that BridgeTiny talks to.
 */
public interface IWebView {

    void addHandlerLocal(String handlerName, JSBridgeHandler handler);

    Map<String, JSBridgeHandler> getLocalMessageHandlers();

    void evaluateJavascript(String script, Object resultCallback);

    void callHandler(String handlerName, Object data, OnBridgeCallback callback);
}
