/*
 * Holds one process-wide setup for the jigsaw module in static fields: the context, the view
 * config and a map of request parameters. init validates its inputs and stores them. It then
 * builds the parameter map and starts the toast, API service and global context helpers with the
 * same context. It runs at most once, because isInit is set only at the end. The instance returned
 * by getInstance has no state of its own; its getters read the static fields, so init must come
 * first.
 */
package com.base.jigsaw;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.event.GlobeContext;
import com.base.jigsaw.net.ApiService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Jigsaw {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only after a full, valid init; later init calls return without changing anything.
     */
    public static boolean isInit;
    public static Jigsaw INSTANCE;
    public static ViewConfig viewConfig;
    public static Map<String, Object> map;
    public static Context context;

    public static Jigsaw getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2553, new Class[]{}, Jigsaw.class);
        if (result.isSupported) {
            return (Jigsaw) result.result;
        }
        // Creates the instance on the first call and returns that same object afterwards.
        if (INSTANCE == null) {
            synchronized (Jigsaw.class) {
                INSTANCE = new Jigsaw();
            }
        }
        return INSTANCE;
    }

    public static void init(Context context1, ViewConfig viewConfig1, String productId,
                            String model,
                            String brand,
                            String version,
                            String deviceId,
                            String appId,
                            String channelId,
                            String sdkVersin) {
        if (PatchProxy.proxy(new Object[]{context1, viewConfig1, productId, model, brand, version, deviceId, appId, channelId, sdkVersin}, null, changeQuickRedirect, true, 2552, new Class[]{Context.class, ViewConfig.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null context or config returns before isInit is set, so a later call with valid
        // arguments can still initialize.
        if (!checkParams(context1, viewConfig1)) {
            return;
        }
        if (isInit) {
            return;
        }
        context = context1;
        viewConfig = viewConfig1;
        // The map is built before the helpers start, so they can read it through getMap.
        initParams(productId, model, brand, version, deviceId, appId, channelId, sdkVersin);
        ToastUtils.init(context);
        ApiService.getInstance().initJigSaw(context);
        GlobeContext.setGlobeContext(context);
        isInit = true;
    }

    /**
     * Replaces the shared map on every call. Each new map gets a fresh random requestId, and appId
     * is stored under the key "gameId".
     */
    public static Map<String, Object> initParams
            (String productId, String model, String brand, String version, String
                    deviceId, String appId, String channelId, String sdkVersin) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{productId, model, brand, version, deviceId, appId, channelId, sdkVersin}, null, changeQuickRedirect, true, 2554, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        map = new HashMap<>();
        map.put("requestId", UUID.randomUUID().toString());
        map.put("productId", productId);
        map.put("deviceId", deviceId);
        map.put("gameId", appId);
        map.put("channelId", channelId);
        map.put("sdkVersion", sdkVersin);
        map.put("deviceModel", model);
        map.put("deviceBrand", brand);
        map.put("osVersion", version);
        map.put("os", "android");
        return map;
    }

    public static Map<String, Object> getMap() {
        return map;
    }

    public Context getGlobalContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2555, new Class[]{}, Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        // Returns the application context of the context given to init; before init the field is
        // null.
        return context.getApplicationContext();
    }

    public ViewConfig getViewConfig() {
        return viewConfig;
    }

    /**
     * Returns true only when both arguments are non-null.
     */
    public static boolean checkParams(Context context, ViewConfig viewConfig) {
        if (context == null) {
            return false;
        }
        if (viewConfig == null) {
            return false;
        }
        return true;
    }
}
