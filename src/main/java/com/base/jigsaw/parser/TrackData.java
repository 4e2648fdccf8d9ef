/*
 * Serializable record of one tracking event: the page, module, log level, event id and type, plus
 * a free-form extra map. ComponentBean.track refers to it.
 */
package com.base.jigsaw.parser;

import java.io.Serializable;
import java.util.Map;

/**
 * Serialization succeeds only if the runtime Map type held in extra is serializable too.
 */
public class TrackData implements Serializable {
    public String pageName;
    public String module;
    public String logLevel;
    public String eventId;
    public String eventType;
    /**
     * getExtra returns this map itself, not a copy, so changes made through the returned map alter
     * this object.
     */
    public Map<String,String> extra;

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public String getModule() {
        return module;
    }

    public String getPageName() {
        return pageName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
