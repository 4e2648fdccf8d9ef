/*
 * Holds one tracking event as a plain serializable bean: two device-info maps, a set of string
 * descriptors, a flag for writing to the log file, a force flag, an extension map and a timestamp.
 * Its accessors only read and write fields and hold no other logic.
 */
package com.base.trackingdata.model;

import java.io.Serializable;
import java.util.Map;

public class TrackModel implements Serializable {
    /**
     * Both device-info maps and the extension map start as null, unlike the string fields, so
     * readers must handle a missing map.
     */
    private Map<String, String> commonDeviceInfo;
    private Map<String, String> allSystemDeviceInfo;
    /**
     * String fields start as empty strings, so their getters return non-null values unless a
     * setter is given null.
     */
    private String type = "";
    private String title = "";
    private String url = "";
    private boolean isWrite = true; //是否写入日志文件
    private String page_name = "";
    private String event_id = "";
    private String trackType = "";
    private String logLevel = "";
    private String model_name = "";
    private boolean isForce; //是否强制上报
    private Map<String, String> extension;
    /**
     * Taken once, when the object is built; no setter exists, so the value stays fixed for the
     * object's life, including after serialization.
     */
    private long logTime = System.currentTimeMillis(); // when the event was reported

    public Map<String, String> getCommonDeviceInfo() {
        return commonDeviceInfo;
    }

    public void setCommonDeviceInfo(Map<String, String> commonDeviceInfo) {
        this.commonDeviceInfo = commonDeviceInfo;
    }

    public Map<String, String> getAllSystemDeviceInfo() {
        return allSystemDeviceInfo;
    }

    public void setAllSystemDeviceInfo(Map<String, String> allSystemDeviceInfo) {
        this.allSystemDeviceInfo = allSystemDeviceInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }


    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getTrackType() {
        return trackType;
    }

    public void setTrackType(String trackType) {
        this.trackType = trackType;
    }


    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public Map<String, String> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, String> extension) {
        this.extension = extension;
    }

    public long getLogTime() {
        return logTime;
    }

    /**
     * Returns true unless setWrite(false) was called, since the field starts as true.
     */
    public boolean isWrite() {
        return isWrite;
    }

    public void setWrite(boolean write) {
        isWrite = write;
    }
}
