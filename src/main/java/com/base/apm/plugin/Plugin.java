package com.base.apm.plugin;

import android.app.Application;

import com.base.apm.report.Issue;

/**
 * A Skynet plugin: initialised with the application and the listener it reports to, then started
 * and stopped; what it finds goes to that listener through onDetectIssue.
 */
public abstract class Plugin {
    private PluginListener listener;

    public void init(Application application, PluginListener listener) {
        this.listener = listener;
    }

    public void start() {
    }

    public void stop() {
    }

    public void onDetectIssue(Issue issue) {
        if (listener != null) {
            listener.onDetectIssue(issue);
        }
    }
}
