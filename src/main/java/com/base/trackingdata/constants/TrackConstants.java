/*
 * Shared identifiers, storage keys and the string defaults that TrackConfigHelper.defaultConfig
 * copies into a TrackConfig. APPID, TOPICID and the two probe fields are not final, so they can be
 * reassigned at runtime.
 */
package com.base.trackingdata.constants;

public class TrackConstants {
    public static String APPID = "L-EVENT-TRACING-SDK";
    public static String TOPICID ="EVENT-LOG-TOPIC";
    public static final String TRACK_VERSION = "2.2.20";
    public static final String TRACKID = "TRACKID";
    public static final String LOGINID = "LOGINID";
    public static final String TRACK_CONFIG = "TRACK_CONFIG";
    public static final String LOGENABLE = "true";
    public static final String WIFIONLY = "false";
    /**
     * Seconds; TrackActions also uses it as the timer period when the configured interval is 0.
     */
    public static final String INTERVAL = "15";
    /**
     * Seconds; the backoff cap used until a config value replaces it.
     */
    public static final String MAXNTERVAL = "300";
    public static final String BACHCOUNT = "30";
    /**
     * Milliseconds back from now that mark a row as stale.
     */
    public static final String LOGSTALE = "10000";
    public static final String LOGLEVEL = "1";
    public static final String CACHTHRESHOLD = "20";
    public static final String LOCALFACTOR = "2";
    public static final String MAXREPORTCOUNT = "1000";
    public static final String LOGCOUNT = "300000";
    public static final String REPORT_PATH = "/collector/api/report";

    // 用于探测网络的topic
    public static String TOPIC_ID_PROBE_NETWORK = "EVENT-LOG-TOPIC-NETWORK";
    // 用于探测网络的eventID
    public static String PROBE_NETWORK_EVENT_ID = "probe_network";
}
