/*
 * Implements PatchApi over HTTP and the local config cache. getPatchConfig saves the three version
 * keys in fields, requests the config with headers from Cobbler, and caches the raw text only
 * after validateConfig accepts its shape. An IO error, empty body or malformed structure records a
 * config error and parses the cached text instead. parseConfig picks the strategies that match
 * this game, app version and device, collects their patch ids, and returns the patch entries
 * carrying those ids. downloadPatch hands the file to EditorDownloader and forwards its progress,
 * finish and error callbacks to PatchDownloadCallback.
 */
package com.calvalio.cobbler.api;

import android.os.Build;
import android.text.TextUtils;

import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.bean.Strategy;
import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.data.ConfigCache;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.download.DownloadRequest;
import com.calvalio.cobbler.download.EditorDownloader;
import com.calvalio.cobbler.download.SimpleDownloadObserver;
import com.calvalio.cobbler.http.HttpClientUtils;
import com.calvalio.cobbler.utils.PatchLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches and filters the patch config over HTTP, and keeps the last well-formed response as a
 * fallback.
 */
public class DefaultPatchApiImp implements PatchApi {
    /**
     * Overwritten on each getPatchConfig call and read by validateConfig and parseConfig,
     * including when parsing the cached config, so a cached config is filtered by the latest
     * call's versions.
     */
    private String sdkVer;
    private String gameId;
    private String appVer;

    public DefaultPatchApiImp() {
        // The HTTP client is initialised when this object is built, before any request.
        HttpClientUtils.getInstance().init();
    }

    /**
     * 获取补丁配置信息
     *
     * @param sdkVer
     * @param gameId
     * @param appVer
     */
    @Override
    public List<Patch> getPatchConfig(String sdkVer, String gameId, String appVer) {
        this.sdkVer = sdkVer;
        this.gameId = gameId;
        this.appVer = appVer;
        try {
            String result = requestConfig();
            // Recorded as soon as the request returns, even if the body then proves empty or
            // malformed.
            EventRecorder.defaultRecorder().configNetSuccess();
            if (!TextUtils.isEmpty(result)) {
                // The raw response is cached only if it is well formed; otherwise the cache is used.
                try {
                    validateConfig(result);
                } catch (JSONException e) {
                    return getConfigError(e);
                }
                putCache(result);
                return parseConfig(result);
            } else {
                return getConfigError(new Exception("response is empty"));
            }
        } catch (IOException e) {
            // On an empty response or an IO error the patches come from the cached config.
            return getConfigError(e);
        }
    }

    /**
     * Throws only if cobblerSwitch is missing or not a boolean, or if the switch is on and the
     * sdkVer section lacks a strategy array; a switched-off config or one with no sdkVer section
     * passes and gets cached.
     */
    private void validateConfig(String config) throws JSONException {
        JSONObject configs = new JSONObject(config);
        if (configs.getBoolean("cobblerSwitch")) {
            JSONObject sdkConfig = configs.optJSONObject(sdkVer);
            if (sdkConfig != null) {
                sdkConfig.getJSONArray("strategy");
            }
        }
    }

    public String requestConfig () throws IOException {
        // URL and headers come from the Cobbler singleton, so Cobbler.init must have run first.
        return HttpClientUtils.doRequest(Cobbler.getInstance().configUrl()).setHeaders(Cobbler.getInstance().getPatchConfigParams()).execute();
    }

    /**
     * Returns null for empty input, a false switch or no sdkVer section; returns an empty list
     * when no strategy matches, the patches array is missing, or the top-level JSON fails to
     * parse.
     */
    public List<Patch> parseConfig(String stringResponse) {
        if (TextUtils.isEmpty(stringResponse)) {
            PatchLog.d(Constant.TAG, "parseConfig onError");
            return null;
        }
        List<Patch> rtnValue = new ArrayList<>();
        try {
            final JSONObject configs = new JSONObject(stringResponse);
            boolean cobblerSwitch = configs.getBoolean("cobblerSwitch");
            //关闭加载补丁
            if (!cobblerSwitch) {
                return null;
            }
            JSONObject config = configs.optJSONObject(sdkVer);
            //该sdk版本无补丁
            if (config == null) {
                return null;
            }
            List<String> patchIds = new ArrayList<>();
            JSONArray strategy = config.getJSONArray("strategy");
            // A bad strategy entry is reported and skipped; the remaining entries are still
            // checked.
            for (int i = 0; i < strategy.length(); i++) {
                try {
                    JSONObject obj = strategy.getJSONObject(i);
                    Strategy tempStrategy = new Strategy();
                    tempStrategy.parse(obj);
                    if (tempStrategy.matchPatchIds(gameId, appVer, Build.VERSION.SDK_INT, Build.BRAND, Build.MODEL)) {
                        // An id matched by several strategies is kept once; two strategies both
                        // naming id 7 give one entry.
                        if (!patchIds.contains(tempStrategy.patchId)) {
                            patchIds.add(tempStrategy.patchId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    configParseError (e);
                }
            }
            if (patchIds.isEmpty()) {
                return rtnValue;
            }
            JSONArray jsonPatches = config.getJSONArray("patches");
            for (int i = 0; i < jsonPatches.length(); i++) {
                try {
                    Patch patch = new Patch();
                    JSONObject jsonPatch = jsonPatches.getJSONObject(i);
                    patch.parse(jsonPatch);
                    // Entries with unmatched ids are left out; if the patches array lists the same
                    // id twice, both entries are added.
                    if (patchIds.contains(patch.patchId)) {
                        rtnValue.add(patch);
                    }
                } catch (Exception e) {
                    configParseError (e);
                }
            }
        } catch (Exception e) {
            configParseError (e);
        }
        return rtnValue;
    }

    @Override
    public void configParseError(Exception e) {
        PatchLog.printStackTrace(e);
        EventRecorder.defaultRecorder().configError(e);
    }

    @Override
    public void putCache(String config) {
        ConfigCache.putConfigCache(config);
    }

    @Override
    public String getCache() {
        return ConfigCache.getConfigCache();
    }

    /**
     * Records the error, then parses the cache; an empty cache makes parseConfig return null.
     */
    @Override
    public List<Patch> getConfigError(Exception e) {
        EventRecorder.defaultRecorder().configError(e);
        // The cache only ever holds a response that passed validateConfig.
        return parseConfig(getCache());
    }

    @Override
    public void downloadPatch(final String url, final File targetFile, final PatchDownloadCallback callback) {
        final String fileName = targetFile.getName();
        // The downloader takes a file name and folder instead of a File, so the target is split
        // here.
        final String filePath = targetFile.getParentFile().getAbsolutePath();
        DownloadRequest downloadRequest = new DownloadRequest.Builder().url(url).fileName(fileName).filePath(filePath).build();
        EditorDownloader.addTask(downloadRequest, new SimpleDownloadObserver() {
            @Override
            public void onLoading(long taskId, float speed, long totalSize, long loadedSize, int percent) {
                callback.onLoading(totalSize, loadedSize, percent);
            }

            @Override
            public void onFinish(long taskId, String filePath, String fileName) {
                // Reports targetFile itself, ignoring the path and name the downloader passes
                // back.
                callback.onFinish(targetFile);
            }

            @Override
            public void onError(long taskId, String errorMessage, long totalSize, long loadedSize) {
                callback.onError(new Exception(errorMessage));
            }
        });
        // The task is registered with its observer first, then started by the id carried on the
        // request.
        EditorDownloader.startTask(downloadRequest.taskId);
    }
}
