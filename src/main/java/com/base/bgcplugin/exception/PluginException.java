/*
 * Wraps plugin failures in one checked exception type, and convert lets callers rethrow any
 * Throwable as one without wrapping it twice.
 */
package com.base.bgcplugin.exception;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class PluginException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PluginException(Throwable cause) {
        super(cause);
    }

    public PluginException(String msg) {
        super(msg);
    }

    public PluginException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public static PluginException convert(Throwable throwable) {
        // When the patch proxy reports the call as supported, its result replaces the body below;
        // most methods in these files open with this same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 551, new Class[]{Throwable.class}, PluginException.class);
        if (result.isSupported) {
            return (PluginException) result.result;
        }

        // An existing PluginException comes back as the same object, so converting twice never
        // nests causes.
        if (throwable instanceof PluginException) {
            return (PluginException) throwable;
        } else {
            return new PluginException(throwable);
        }
    }
}
