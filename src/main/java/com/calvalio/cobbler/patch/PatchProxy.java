package com.calvalio.cobbler.patch;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * Called at the top of every instrumented method. With no redirect, or a redirect that does not
 * support the method, the answer is "not supported" and the method's own body runs.
 */
public class PatchProxy {

    private static final PatchProxyResult NOT_SUPPORTED = new PatchProxyResult();

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        if (redirect == null) {
            return NOT_SUPPORTED;
        }
        String methodKey = methodNumber + ":" + isStatic;
        Object[] args = params == null ? new Object[0] : params;
        if (!isStatic) {
            args = java.util.Arrays.copyOf(args, args.length + 1);
            args[args.length - 1] = current;
        }
        try {
            if (!redirect.isSupport(methodKey, args)) {
                return NOT_SUPPORTED;
            }
            PatchProxyResult result = new PatchProxyResult();
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodKey, args);
            return result;
        } catch (Throwable t) {
            // A failing patch must not break the method: its own body runs instead.
            return NOT_SUPPORTED;
        }
    }
}
