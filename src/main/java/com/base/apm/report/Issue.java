package com.base.apm.report;

import java.util.Map;

/**
 * One finding of a plugin: its type (1 crash, 5 failed request, 6 successful requests) and its
 * details.
 */
public class Issue {
    private int type;
    private Map<String, String> extensions;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, String> getExtensions() {
        return extensions;
    }

    public void setExtensions(Map<String, String> extensions) {
        this.extensions = extensions;
    }
}
