/*
 * Holds a process-wide registry that maps action names to BaseEvent handlers, reached through a
 * lazily created singleton. EventManager looks up a handler by a component action's method name,
 * and the one under REPORT_EVENT for tracking. Adding under an existing name replaces the earlier
 * handler; the map overload merges in bulk and ignores null.
 */
package com.base.jigsaw.event;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件池
 */
public class EventPool {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 事件集合
     */
    public Map<String, BaseEvent> eventMap = new HashMap<>();

    /**
     * 跳页事件
     */
    public final static String JUMP_EVENT = "jumpEvent";
    /**
     * 关闭Activity事件
     */
    public final static String CLOSE_EVENT = "closeEvent";

    /**
     * 关闭Activity事件
     */
    public final static String CLOSE_ALL_EVENT = "closeAllEvent";

    /**
     * 上报事件
     */
    public final static String REPORT_EVENT = "reportEvent";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static EventPool INSTANCE;

    public static EventPool getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2598, new Class[0], EventPool.class);
        if (result.isSupported) {
            return (EventPool) result.result;
        }
        if (INSTANCE == null) {
            INSTANCE = new EventPool();
        }
        return INSTANCE;
    }

    /**
     * 添加事件
     */
    public void addEvent(String type, BaseEvent baseEvent) {
        if (PatchProxy.proxy(new Object[]{type, baseEvent}, this, changeQuickRedirect, false, 2599, new Class[]{String.class, BaseEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A second add under the same key replaces the previous handler.
        eventMap.put(type, baseEvent);
    }

    public Map<String, BaseEvent> getEventMap() {
        return eventMap;
    }

    /**
     * 移除事件
     */
    public void removeEvent(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2601, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing a key that is not present leaves the map unchanged.
        if (eventMap == null || eventMap.isEmpty()) {
            return;
        }
        eventMap.remove(key);
    }

    /**
     * 添加事件
     */
    public void addEvent(Map<String, BaseEvent> events) {
        if (PatchProxy.proxy(new Object[]{events}, this, changeQuickRedirect, false, 2600, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (events == null) {
            return;
        }
        // Entries in events overwrite handlers registered under the same name.
        eventMap.putAll(events);
    }
}
