/*
 * Holds the handlers shared by the process's bridge web views, keyed by name, in a concurrent map
 * so registration and lookup may run on any thread.
 */
package com.calvalio.webcontainer.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide handler registry; every bridge web view looks here after its own handlers.
 */
public final class JSBridge {

    public static final JSBridge INSTANCE = new JSBridge();

    private final Map<String, JSBridgeHandler> handlers = new ConcurrentHashMap<>();
    private boolean debug;

    private JSBridge() {
    }

    public boolean isDebug() {
        return debug;
    }

    public void registerHandler(String name, JSBridgeHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Entries replace handlers already stored under the same names; the map rejects a null name or
     * handler.
     */
    public void registerHandler(Map<String, JSBridgeHandler> map) {
        handlers.putAll(map);
    }

    public JSBridgeHandler getHandler(String name) {
        return handlers.get(name);
    }

    public void unregisterHandler(String name) {
        handlers.remove(name);
    }

    public void unregisterHandlerAll() {
        handlers.clear();
    }
}
