package com.calvalio.cobbler;

import android.app.Application;

import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.data.ICobblerData;

/**
 * What the host game hands to {@link Cobbler#init}: its application, where events go, how patches
 * are fetched, and the game, app and SDK versions that select the patches.
 */
public interface ConfigProvider {

    Application getApplication();

    ICobblerData reporter();

    PatchApi patchRequest();

    boolean debuggable();

    String sdkVer();

    String gameId();

    String appVer();

    /** The patch-config server's address. */
    String configUrl();
}
