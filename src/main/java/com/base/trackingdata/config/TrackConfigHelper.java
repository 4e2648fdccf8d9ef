/*
 * Converts a TrackConfig to and from the JSON string kept in RemoteSDKConfig, and builds a default
 * config from TrackConstants. getLocalConfig prefers the in-memory config from Track and parses
 * the stored string only when none is set. updateLocalConfig writes back under the same keys that
 * toJsonConfig reads, so a commit followed by a load round-trips. Parse failures fall back to
 * defaults, and write failures are ignored without a trace.
 */
package com.base.trackingdata.config;

import android.text.TextUtils;

import com.base.trackingdata.Track;
import com.base.trackingdata.constants.TrackConstants;
import com.base.trackingdata.storage.presistent.RemoteSDKConfig;

import org.json.JSONObject;

public class TrackConfigHelper {

    /**
     * Null, empty or malformed input returns defaultConfig(). optString gives "" for an absent
     * key, so a partial JSON object yields empty fields rather than defaults for the missing keys.
     */
    public static TrackConfig toJsonConfig(String jsonConfig) {
        try {
            if (!TextUtils.isEmpty(jsonConfig)) {
                JSONObject jsonObject = new JSONObject(jsonConfig);
                TrackConfig trackConfig = new TrackConfig();
                trackConfig.setBatch_count(jsonObject.optString("batchCount"));
                trackConfig.setCache_threshold(jsonObject.optString("cacheThreshold"));
                trackConfig.setInterval(jsonObject.optString("interval"));
                trackConfig.setLocal_factor(jsonObject.optString("localFactor"));
                trackConfig.setLog_enable(jsonObject.optString("logEnable"));
                trackConfig.setLog_stale(jsonObject.optString("logStale"));
                trackConfig.setLocal_max_count(jsonObject.optString("localMaxCount"));
                trackConfig.setWifi_only(jsonObject.optString("wifiOnly"));
                trackConfig.setLog_level(jsonObject.optString("logLevel"));
                trackConfig.setMaxinterval(jsonObject.optString("maxinterval"));
                return trackConfig;
            }
        } catch (Exception e) {
        }
        return defaultConfig();
    }

    /**
     * Returns the given config unchanged, or a fresh default one when it is null.
     */
    public static TrackConfig getRemoteTrackConfig(TrackConfig trackConfig) {
        if (trackConfig == null) {
            return defaultConfig();
        }
        return trackConfig;
    }

    /**
     * The in-memory config wins, and the stored string is parsed only when it is null. If
     * remoteSDKConfig is null, the exception path returns Track.getTrackConfig(), which can itself
     * be null there.
     */
    public static TrackConfig getLocalConfig(RemoteSDKConfig remoteSDKConfig) {
        try {
            if (Track.getTrackConfig() == null) {
                return toJsonConfig(remoteSDKConfig.get());
            } else {
                return Track.getTrackConfig();
            }
        } catch (Exception e) {
            return Track.getTrackConfig();
        }
    }

    /**
     * Nothing is written when either argument is null. Any JSON error skips the commit, so the
     * stored value stays as it was.
     */
    public static void updateLocalConfig(TrackConfig trackConfig, RemoteSDKConfig remoteSDKConfig) {
        if (remoteSDKConfig == null) {
            return;
        }
        if (trackConfig != null) {
            try {
                JSONObject jsonConfig = new JSONObject();
                jsonConfig.put("logEnable", trackConfig.getLog_enable());
                jsonConfig.put("wifiOnly", trackConfig.getWifi_only());
                jsonConfig.put("interval", trackConfig.getInterval());
                jsonConfig.put("maxinterval", trackConfig.getMaxinterval());
                jsonConfig.put("batchCount", trackConfig.getBatch_count());
                jsonConfig.put("logStale", trackConfig.getLog_stale());
                jsonConfig.put("logLevel", trackConfig.getLog_level());
                jsonConfig.put("cacheThreshold", trackConfig.getCache_threshold());
                jsonConfig.put("localFactor", trackConfig.getLocal_factor());
                jsonConfig.put("localMaxCount", trackConfig.getLocal_max_count());
                remoteSDKConfig.commit(jsonConfig.toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Built from TrackConstants; local_max_count takes LOGCOUNT, and maxinterval takes MAXNTERVAL.
     */
    private static TrackConfig defaultConfig() {
        TrackConfig trackConfig = new TrackConfig();
        trackConfig.setBatch_count(TrackConstants.BACHCOUNT);
        trackConfig.setCache_threshold(TrackConstants.CACHTHRESHOLD);
        trackConfig.setInterval(TrackConstants.INTERVAL);
        trackConfig.setLocal_factor(TrackConstants.LOCALFACTOR);
        trackConfig.setLog_enable(TrackConstants.LOGENABLE);
        trackConfig.setLog_stale(TrackConstants.LOGSTALE);
        trackConfig.setLog_level(TrackConstants.LOGLEVEL);
        trackConfig.setMaxinterval(TrackConstants.MAXNTERVAL);
        trackConfig.setWifi_only(TrackConstants.WIFIONLY);
        trackConfig.setLocal_max_count(TrackConstants.LOGCOUNT);
        return trackConfig;
    }

}
