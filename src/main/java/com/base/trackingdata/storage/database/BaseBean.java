/*
 * Mutable row holder whose public fields DbDataHelper copies directly to and from the track_info
 * columns; the getters and setters cover only some of the fields and add no checks.
 */
package com.base.trackingdata.storage.database;

/**
 * One stored event, a row of the track_info table.
 */
public class BaseBean {
    /**
     * Not written to a column of its own: insert and every query fill it from the row's
     * auto-increment id, as text.
     */
    public String logid;
    public String trackDetail;
    public String eventId;
    public String pageName;
    public String logType;
    public String user_id;
    public String deviceInfo;
    /**
     * The level filter of the queries that pick pending events; a row with null here matches
     * neither the equal nor the not-equal filter.
     */
    public String logLevel;
    public String trace_id;
    public String server_id;
    /** A random id per event, sent as log_id and used to mark the row uploaded. */
    public String game_id;
    public String sdk_ver;
    public String app_id;
    public String model_name;
    public String isWrite;
    /**
     * Stored as 1 or 0; a read gives true only for 1.
     */
    public boolean is_focus;
    /**
     * Mirrors the uploaded column: queries fill it, and DataBaseManager.update sets it to true
     * after marking the row.
     */
    public boolean Uploaded;
    public int trackSn;
    /**
     * Compared with a cutoff in milliseconds when sent rows are dropped, so it must be kept on the
     * same milliseconds scale.
     */
    public long logTime;

    public String getTrackDetail() {
        return trackDetail;
    }

    public void setTrackDetail(String trackDetail) {
        this.trackDetail = trackDetail;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setIsWrite(String isWrite) {
        this.isWrite = isWrite;
    }

    public boolean isIs_focus() {
        return is_focus;
    }

    public void setIs_focus(boolean is_focus) {
        this.is_focus = is_focus;
    }

    public int getTrackSn() {
        return trackSn;
    }

    public void setTrackSn(int trackSn) {
        this.trackSn = trackSn;
    }

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }
}
