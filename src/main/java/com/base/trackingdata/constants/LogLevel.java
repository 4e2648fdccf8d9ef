package com.base.trackingdata.constants;

/**
 * Event levels. Callers pass the level text ("1".."3"), and the config's logLevel picks which
 * stored levels are sent ("1" all, "2" above dispensable, "3" important only).
 */
public enum LogLevel {
    dispensable("1"),
    normal("2"),
    important("3"),
    full("4");

    private final String level;

    LogLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
