/*
 * Serializable holder for the tracking settings, with every value kept as a string and parsed by
 * the caller when used. The field defaults are the same values as the matching TrackConstants
 * defaults. The underscore-named getters and setters are what TrackConfigHelper calls to copy
 * values to and from the camelCase JSON keys stored in RemoteSDKConfig.
 */
package com.base.trackingdata.config;

import java.io.Serializable;

public class TrackConfig implements Serializable {
    private String logEnable = "true";
    private String wifiOnly = "false";
    /**
     * Report period in seconds; TrackActions multiplies it by 1000 for the timer, so "15" becomes
     * a 15000 ms tick.
     */
    private String interval = "15";
    /**
     * Upper bound in seconds for the failure backoff in TrackActions.
     */
    private String maxinterval = "300";
    private String batchCount = "30";
    /**
     * Milliseconds subtracted from the current time to get the stale cutoff; "-1" turns that pass
     * off.
     */
    private String logStale = "10000";
    private String logLevel = "1";
    private String cacheThreshold = "20";
    private String localFactor = "2";
    /**
     * When this parses to 0, TrackActions skips the local row trimming at startup.
     */
    private String localMaxCount = "300000";

    public String getLog_enable() {
        return logEnable;
    }

    public void setLog_enable(String logEnable) {
        this.logEnable = logEnable;
    }

    public String getWifi_only() {
        return wifiOnly;
    }

    public void setWifi_only(String wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getMaxinterval() {
        return maxinterval;
    }

    public void setMaxinterval(String maxinterval) {
        this.maxinterval = maxinterval;
    }


    public String getBatch_count() {
        return batchCount;
    }

    public void setBatch_count(String batchCount) {
        this.batchCount = batchCount;
    }

    public String getLog_stale() {
        return logStale;
    }

    public void setLog_stale(String logStale) {
        this.logStale = logStale;
    }

    public String getLog_level() {
        return logLevel;
    }

    public void setLog_level(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getCache_threshold() {
        return cacheThreshold;
    }

    public void setCache_threshold(String cacheThreshold) {
        this.cacheThreshold = cacheThreshold;
    }

    public String getLocal_factor() {
        return localFactor;
    }

    public void setLocal_factor(String localFactor) {
        this.localFactor = localFactor;
    }

    public String getLocal_max_count() {
        return localMaxCount;
    }

    public void setLocal_max_count(String localMaxCount) {
        this.localMaxCount = localMaxCount;
    }
}
