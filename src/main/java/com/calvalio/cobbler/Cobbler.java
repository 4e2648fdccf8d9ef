/*
 * Runs hot-patch loading for the app. init stores the host's ConfigProvider and sets up the
 * reporter, preferences, logging and PatchApi, then queues a background fetch of the patch config.
 * Each returned patch whose sign resolves to a folder under the app's cache/cobbler directory gets
 * that folder and its own EventRecorder, and PatchManager verifies it on the shared executor. The
 * deprecated manual loaders verify one patch directly and run only when setCobblerSwitch has
 * turned the switch on. init must succeed before the other methods run, since context, patchApi
 * and configProvider are only set there.
 */
package com.calvalio.cobbler;

import android.app.Application;
import android.content.Context;

import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.data.CobblerData;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.patch.PatchManager;
import com.calvalio.cobbler.utils.MD5Util;
import com.calvalio.cobbler.utils.PatchLog;
import com.calvalio.cobbler.utils.SharedPreferencesProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class Cobbler {

    /**
     * Lets only the first init call proceed; it is reset to false when init fails so a later call
     * can retry.
     */
    private final AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Gates only loadPatch and loadLocalPatch; patchConfig never reads it. Starts false.
     */
    private boolean cobblerSwitch = false;
    private Application context;
    private PatchApi patchApi;
    private ConfigProvider configProvider;
    private final PatchManager patchManager = new PatchManager();
    /**
     * Five threads and a 30-slot queue; once five tasks run and 30 wait, DiscardPolicy silently
     * drops any further task, so that config fetch or patch verification never runs.
     */
    private final ThreadPoolExecutor patchExecutor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(30), new ThreadPoolExecutor.DiscardPolicy());

    public void init(ConfigProvider configProvider) {
        // getAndSet checks and claims the flag in one atomic step, so two concurrent callers
        // cannot both pass.
        if (isInit.getAndSet(true)) {
            return;
        }
        try {
            this.configProvider = configProvider;
            context = configProvider.getApplication();
            CobblerData.setICobbler(configProvider.reporter());
            SharedPreferencesProvider.init(context);
            patchApi = configProvider.patchRequest();
            PatchLog.debuggable(configProvider.debuggable());
            // patchConfig calls patchApi.getPatchConfig, which in DefaultPatchApiImp makes an HTTP
            // request, so it runs on the executor instead of the caller's thread.
            patchExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    patchConfig();
                }
            });
        } catch (Exception e) {
            EventRecorder.defaultRecorder().initFailed(e);
            // Clearing the flag allows a retry, which reassigns the fields this attempt may have
            // partly set.
            isInit.set(false);
        }
    }

    {
        // Instance initializer, run before the constructor body; with core timeout allowed, all
        // five threads exit after 60 idle seconds.
        patchExecutor.allowCoreThreadTimeOut(true);
    }

    private static Cobbler COBBLER;

    /**
     * Creates the shared instance on first call, under the Cobbler class lock.
     */
    public static Cobbler getInstance () {
        synchronized (Cobbler.class) {
            if (COBBLER == null) {
                COBBLER = new Cobbler();
            }
        }
        return COBBLER;
    }

    /**
     * 获取全局上下文信息
     * @return
     */
    public Context getGlobalContext () {
        return context;
    }

    @SuppressWarnings("SameParameterValue")
    @Deprecated
    public void loadPatch(String url, String patchSign) {
        if (!cobblerSwitch) {
            PatchLog.d(Constant.TAG, "loadPatch close");
            return;
        } else {
            PatchLog.d(Constant.TAG, "loadPatch open");
        }
        // A sign such as "../x" would resolve outside cache/cobbler, so the patch is refused.
        if (!isInsideCacheDir(new File(getDefaultCacheFile(), patchSign))) {
            PatchLog.d(Constant.TAG, "invalid patch sign");
            return;
        }
        Patch patch = defaultPatch(url, patchSign);
        // Verification runs on the caller's thread here, unlike the executor tasks in patchConfig.
        patchManager.verifyPatch(patch, patchApi, EventRecorder.newRecorder(patch));
    }

    @SuppressWarnings("SameParameterValue")
    @Deprecated
    public void loadLocalPatch(File path) {
        if (!cobblerSwitch) {
            PatchLog.d(Constant.TAG, "loadPatch close");
            return;
        } else {
            PatchLog.d(Constant.TAG, "load local patch open");
        }
        Patch patch = new Patch();
        patch.setDownloadUrl("");
        // The sign is the file's MD5 and the patch folder is the file's own parent, not a cache
        // subfolder.
        patch.setPatchSign(MD5Util.getMD5(path));
        patch.buildLocalDir(path.getParentFile());
        patch.setPatchesInfoImplClassFullName("com.base.cobbler.patch.PatchesInfoImpl");
        patch.setPatchName("test");
        patchManager.verifyPatch(patch, patchApi, EventRecorder.newRecorder(patch));
    }

    private void patchConfig() {
        EventRecorder.defaultRecorder().requestConfig();
        List<Patch> patches = patchApi.getPatchConfig(configProvider.sdkVer(), configProvider.gameId(), configProvider.appVer());
        // DefaultPatchApiImp returns null when the switch is off or no section exists for sdkVer,
        // and an empty list when no strategy matches.
        if (patches == null || patches.isEmpty()) {
            PatchLog.d(Constant.TAG, "no patch");
            return;
        } else {
            PatchLog.d(Constant.TAG, "start verifyPatch");
        }
        for (int i = 0; i < patches.size(); i++) {
            final Patch patch = patches.get(i);
            // Each patch gets cache/cobbler/<patchSign> as its folder.
            File localDir = new File(getDefaultCacheFile(), patch.patchSign);
            if (!isInsideCacheDir(localDir)) {
                PatchLog.d(Constant.TAG, "invalid patch sign");
                continue;
            }
            patch.buildLocalDir(localDir);
            final EventRecorder eventRecorder = EventRecorder.newRecorder(patch);
            // One task per patch, so patches verify in parallel; tasks beyond the queue limit are
            // dropped.
            patchExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    patchManager.verifyPatch(patch, patchApi, eventRecorder);
                }
            });
        }
    }

    /**
     * DefaultPatchApiImp.requestConfig sends these as request headers.
     */
    public Map<String, String> getPatchConfigParams() {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", configProvider.gameId());
        params.put("appVer", configProvider.appVer());
        params.put("sdkVer", configProvider.sdkVer());
        return params;
    }

    private Patch defaultPatch(String url, String patchSign) {
        Patch patch = new Patch();
        patch.setDownloadUrl(url);
        patch.setPatchSign(patchSign);
        patch.buildLocalDir(new File(getDefaultCacheFile(), patchSign));
        patch.setPatchesInfoImplClassFullName("com.base.cobbler.patch.PatchesInfoImpl");
        patch.setPatchName("test");
        return patch;
    }

    public void setCobblerSwitch(boolean cobblerSwitch) {
        this.cobblerSwitch = cobblerSwitch;
    }

    private File getDefaultCacheFile() {
        return new File(context.getCacheDir(), "cobbler");
    }

    /**
     * Canonical paths resolve ".." and symbolic links; the trailing separator makes the base
     * folder itself and siblings such as cache/cobbler2 fail. With sign "a1" the path is
     * cache/cobbler/a1 and passes; with ".." it is cache and fails. An IOException counts as
     * outside.
     */
    private boolean isInsideCacheDir(File dir) {
        try {
            String base = getDefaultCacheFile().getCanonicalPath();
            return dir.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String configUrl() {
        return configProvider.configUrl();
    }

    public Cobbler() {
    }
}
