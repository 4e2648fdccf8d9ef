/*
 * Installs one plugin as a PluginTask step. run builds a PluginInstance from the given info,
 * optimizes the instance's source file into its odex file, then links the info's file into the
 * instance's library directory. The instance is kept in a field so installedPlugin can return it
 * after run. The asset load policy decides whether interpret mode is used, and a failed
 * interpret-mode optimization is retried in the other mode.
 */
package com.base.bgcplugin.framework;

import android.os.SystemClock;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.exception.PluginException;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;

import unnamed.AssetLoadPolicy;
import unnamed.PluginFiles;
import unnamed.PluginInfo;
import unnamed.PluginInstance;
import unnamed.PluginOptimizer;
import unnamed.PluginTask;

public class InstallPluginWorker implements PluginTask<PluginInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final InstalledPluginManager pluginManager;
    /**
     * Set before load is called, so it holds the newest instance even if load throws; it stays
     * null until run is called.
     */
    public PluginInstance installedPlugin;

    public InstallPluginWorker(InstalledPluginManager manager) {
        pluginManager = manager;
    }

    @Override
    public boolean run(PluginInfo info) throws PluginException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 577, new Class[]{PluginInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        boolean useInterpret = false;

        PluginInstance instance = new PluginInstance(pluginManager);
        installedPlugin = instance;
        instance.load(info);

        // Interpret mode applies only when the policy is enabled and not locked; enabled but
        // locked gives false.
        boolean assetPreload = AssetLoadPolicy.isEnabled() && !AssetLoadPolicy.isLocked();
        if (assetPreload) {
            useInterpret = true;
        }
        // Uses the source and odex paths of the instance loaded just above.
        install(instance.getSourceFile(), instance.getOdexFile(), useInterpret);

        // Reached only if load and install did not throw; run then returns true, so failures reach
        // the caller only as exceptions.
        PluginFiles.link(info.getFile(), instance.getLibDir());
        return true;
    }

    /**
     * Returns the PluginInstance typed as a PluginInfo, which compiles only because PluginInstance
     * is assignable to PluginInfo.
     */
    public PluginInfo installedPlugin(){
        return installedPlugin;
    }


    private void install(File source, File odexFile, final boolean useInterpret) {
        if (PatchProxy.proxy(new Object[]{source, odexFile, new Byte(useInterpret ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 578, new Class[]{File.class, File.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PluginOptimizer.optimize(source, odexFile, useInterpret,
                new PluginOptimizer.Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    // Start time from onStart in elapsed-realtime milliseconds, a clock that keeps
                    // counting through deep sleep.
                    public long startTs;

                    @Override
                    public void onStart(File src, File dest) {
                        if (PatchProxy.proxy(new Object[]{src, dest}, this, changeQuickRedirect, false, 580, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        startTs = SystemClock.elapsedRealtime();
                    }

                    @Override
                    public void onSuccess(File src, File dest, String msg) {

                    }

                    @Override
                    public void onFailed(File src, File dest, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{src, dest, t}, this, changeQuickRedirect, false, 581, new Class[]{File.class, File.class, Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // retry once without interpret mode
                        if (useInterpret) {
                            // The null callback means this second attempt reports nothing and
                            // starts no further retry, so at most two attempts run, and only when
                            // the first used interpret mode.
                            PluginOptimizer.optimize(src, dest, false, null);
                        }
                    }
                });
    }
}
