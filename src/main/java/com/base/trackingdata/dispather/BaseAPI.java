/*
 * Declares the event calls Track implements, one per kind in TrackType except PRODUCT, plus a
 * generic reportEvent, and login, auto-track and oaid calls; most event calls share the forced
 * flag, page name, event id, model name, level text and extension map.
 */
package com.base.trackingdata.dispather;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * The tracker's event calls, as Track implements them.
 */
public interface BaseAPI {
    /**
     * The only event call with no page, level or forced flag: just an id and an extension map.
     */
    void reportEvent(String event_id, Map<String, String> extendMap);

    /**
     * logLevel is the level text of LogLevel, for example "3" for important, which the config's
     * logLevel is checked against when stored events are picked for sending.
     */
    void reportClickEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension);

    void reportPageViewEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension);

    /**
     * Exposure variants also take the start and end of the exposure period.
     */
    void reportExposureEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension, long start, long end);

    void reportSystemEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension);

    void reportClickH5Event(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension);

    /**
     * The H5 page-view and exposure calls also take the page title and URL; the H5 click call does
     * not.
     */
    void reportPageViewH5Event(boolean isForce, String page_name, String event_id, String model_name, String logLevel, String title, String url, Map<String, String> extension);

    void reportCustomEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension);

    void reportExposureH5Event(boolean isForce, String page_name, String event_id, String model_name, String logLevel, String title, String url, Map<String, String> extension, long start, long end);

    void reportFlutterClickEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension);

    void reportFlutterPvEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension);

    void reportFlutterExposureEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension, long start, long end);

    void reportFlutterCustomEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension);

    void reportFlutterSystemEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension);

    void trackLogin(String userId);

    void autoTrack(String type, JSONObject properties);

    boolean isAutoTrackEnabled();

    void getOaid(Context context);
}
