/*
 * Keeps one application-wide Context in a static field; setGlobeContext must run before
 * getGlobeContext, which otherwise throws NullPointerException carrying an init hint.
 */
package com.base.jigsaw.event;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Objects;

/**
 * 全局上下文
 */
public class GlobeContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上下文
     */
    public static Context globeContext;

    public static Context getGlobeContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2602, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return Objects.requireNonNull(globeContext, "context is null, you need init sdk first");
    }

    public static void setGlobeContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2603, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the application context rather than the passed one, so an Activity passed here is
        // not held on to.
        globeContext = context.getApplicationContext();
    }
}
