package com.calvalio.cobbler.api;

import com.calvalio.cobbler.bean.Patch;

import java.io.File;
import java.util.List;

/**
 * Fetches the patch config and the patch files; {@link DefaultPatchApiImp} does it over HTTP.
 */
public interface PatchApi {

    /** The patches whose strategy matches this device, game and app version. */
    List<Patch> getPatchConfig(String sdkVer, String gameId, String appVer);

    void configParseError(Exception e);

    void putCache(String config);

    String getCache();

    /** Called when the config cannot be fetched; answers the patches of the cached config. */
    List<Patch> getConfigError(Exception e);

    void downloadPatch(String url, File targetFile, PatchDownloadCallback callback);

    interface PatchDownloadCallback {
        void onLoading(long totalSize, long loadedSize, int progress);

        void onFinish(File file);

        void onError(Exception e);
    }
}
