/*
 * Holds the application Context once the SDK is initialised; the getter throws
 * NullPointerException until setGlobeContext has been called.
 */
package com.base.trackingdata.constants;

import android.content.Context;

public class GlobeContext {
    private static Context globeContext = null;

    public static Context getGlobeContext() {
        if(globeContext != null) {
            return globeContext;
        }
        throw new NullPointerException("context is null, you need init sdk first");
    }
    public static void setGlobeContext(Context context) {
        // Keeps the application context rather than the one passed in; a null argument throws
        // here.
        GlobeContext.globeContext = context.getApplicationContext();
    }
}
