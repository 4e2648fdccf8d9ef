/*
 * Installs a debug plugin when a broadcast asks for it, by deleting earlier plugin files for a
 * package and copying the given file into the plugin directory. A caller must run init with a
 * Context first. init registers a new receiver for the app's package name plus the action suffix,
 * and senders must hold the DUMP permission. onReceive then checks storage read permission and
 * reads the path and package extras. It clears matching files from PluginStorage's directory and
 * copies the new file in under its own name.
 */
package com.base.bgcplugin.broadcast;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

import unnamed.FileUtils2;
import unnamed.LogUtils;
import unnamed.PluginStorage;

/**
 * 接收广播安装插件
 */
public class DebugPluginReceiver extends BroadcastReceiver {
    public DebugPluginReceiver() {
    }

    public static final String TAG = "DebugPluginReceiver";
    //广播action
    public static final String ACTION_INSTALL_PLUGIN = ".debug.action.INSTALL_PLUGIN";
    public static final String KEY_PLUGIN_PATH = "path";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {
        // When PatchProxy reports the call as supported, the patched handling replaces this body
        // and the method returns at once; the same guard opens each method here.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 530, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        String packageName = context.getPackageName();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(packageName + ACTION_INSTALL_PLUGIN);
        DebugPluginReceiver debugPluginReceiver = new DebugPluginReceiver();
        // The DUMP permission limits which senders can deliver this broadcast to the receiver.
        context.registerReceiver(debugPluginReceiver, intentFilter, Manifest.permission.DUMP, null);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 531,
                new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            return;
        }
        // Runtime permission checks exist only from Android M; on older versions the copy goes
        // ahead without this check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int i = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (i != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context,"插件安装失败，没有外部存储读权限",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String path = intent.getStringExtra(KEY_PLUGIN_PATH);
        LogUtils.print(TAG, "plugin path--->", path);
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(context,"没有插件路径",Toast.LENGTH_SHORT).show();
            return;
        }
        File pluginDir = PluginStorage.getInstance().getPluginDir();
        final String packageName = intent.getStringExtra(KEY_PACKAGE_NAME);

        // Keeps names that start with the package extra; with no package extra nothing matches, so
        // no file is deleted.
        File[] child = pluginDir.listFiles(new FilenameFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean accept(File dir, String name) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{dir, name}, this, changeQuickRedirect, false,
                        532, new Class[]{File.class, String.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return packageName != null && name.startsWith(packageName);
            }
        });

        // Files matching the prefix are removed before the copy, so the new file does not sit
        // beside earlier ones for that package.
        for (File f : child) {
            f.delete();
        }
        // Keeps the text after the last separator, so /sdcard/a/plugin.apk gives plugin.apk; a
        // path with no separator stays whole, since lastIndexOf returns -1.
        String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
        LogUtils.print(TAG, "plugin name--->", fileName);
        // A failed copy is only printed to the stack trace; the user sees no toast for it.
        try {
            FileUtils2.copyFile(new File(path), new File(pluginDir, fileName));
            LogUtils.print(TAG, "plugin", "copy complete");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
