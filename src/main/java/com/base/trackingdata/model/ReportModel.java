/*
 * Plain holder for one log entry: level, log and trace ids, a timestamp kept as text, and a map of
 * key-value details, each read and written through a getter and setter pair.
 */
package com.base.trackingdata.model;

import java.util.Map;

/**
 * One entry of the upload's "logs" array.
 */
public class ReportModel {
    private String level;
    private String log_id;
    private String trace_id;
    private String ts;
    /**
     * Null until setKvs is called; the setter stores the given map reference, not a copy.
     */
    private Map<String, String> kvs;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public Map<String, String> getKvs() {
        return kvs;
    }

    public void setKvs(Map<String, String> kvs) {
        this.kvs = kvs;
    }
}
