package com.base.apm.plugin;

import com.base.apm.report.Issue;

public interface PluginListener {
    /** An issue a plugin found (1 crash, 5 failed request, 6 successful requests). */
    void onDetectIssue(Issue issue);
}
