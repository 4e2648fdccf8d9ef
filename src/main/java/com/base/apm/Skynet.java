/*
 * Collects plugins and an issue listener through Builder, then makes one instance process-wide.
 * build copies the plugin list and, when no listener was set, supplies one that logs each issue.
 * init stores the instance and hands every plugin the application and that listener.
 * startAllPlugins then starts the plugins in the order they were added. with() throws until init
 * has run, so init must come first.
 */
package com.base.apm;

import android.app.Application;

import com.base.apm.plugin.Plugin;
import com.base.apm.plugin.PluginListener;
import com.base.apm.report.Issue;
import com.base.apm.util.SkynetLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the performance plugins (crash capture, network trace) and hands their issues to one
 * listener; the default listener logs them.
 */
public class Skynet {
    private static final String TAG = "Skynet";
    /**
     * Volatile so that a thread calling with() sees an instance that init installed on another
     * thread.
     */
    private static volatile Skynet sInstance;

    private final Application application;
    private final List<Plugin> plugins;
    private final PluginListener pluginListener;

    private Skynet(Application application, List<Plugin> plugins, PluginListener pluginListener) {
        this.application = application;
        // Read-only view over the copy that build passes in, so adding plugins to the Builder
        // afterwards leaves this instance unchanged.
        this.plugins = Collections.unmodifiableList(plugins);
        this.pluginListener = pluginListener;
    }

    /** Installs this instance (a later one replaces it) and initialises its plugins. */
    public static Skynet init(Skynet skynet) {
        // Stored before the plugins are initialised, so a plugin that calls with() from its own
        // init already finds this instance.
        sInstance = skynet;
        for (Plugin plugin : skynet.plugins) {
            plugin.init(skynet.application, skynet.pluginListener);
        }
        return skynet;
    }

    public static boolean isInstalled() {
        return sInstance != null;
    }

    public static Skynet with() {
        if (sInstance == null) {
            throw new IllegalStateException("Skynet is not installed");
        }
        return sInstance;
    }

    public void startAllPlugins() {
        for (Plugin plugin : plugins) {
            plugin.start();
        }
    }

    /** The installed plugin of exactly this class, or null. */
    public <T extends Plugin> T getPluginByClass(Class<T> pluginClass) {
        for (Plugin plugin : plugins) {
            // Exact class match: an instance of a subclass does not count, and when two plugins
            // share a class the first one added wins.
            if (plugin.getClass() == pluginClass) {
                return pluginClass.cast(plugin);
            }
        }
        return null;
    }

    public static class Builder {
        private final Application application;
        private final List<Plugin> plugins = new ArrayList<>();
        private PluginListener pluginListener;

        public Builder(Application application) {
            if (application == null) {
                throw new IllegalArgumentException("Skynet needs an Application");
            }
            this.application = application;
        }

        public Builder plugin(Plugin plugin) {
            // There is no null or duplicate check here, so each added entry is later initialised
            // and started on its own.
            plugins.add(plugin);
            return this;
        }

        /** Where the plugins' issues go; without one they are logged. */
        public Builder pluginListener(PluginListener pluginListener) {
            this.pluginListener = pluginListener;
            return this;
        }

        public Skynet build() {
            PluginListener listener = pluginListener != null ? pluginListener : new PluginListener() {
                @Override
                public void onDetectIssue(Issue issue) {
                    SkynetLog.e(TAG, "issue type " + issue.getType() + ": " + issue.getExtensions());
                }
            };
            return new Skynet(application, new ArrayList<>(plugins), listener);
        }
    }
}
