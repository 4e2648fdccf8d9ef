/*
 * Declares the tracking contract only; no behaviour is shown here. initTrack carries the endpoints
 * and identifiers, and each report method sends one event. trackLogin takes just a user id, and
 * reportEvent takes an event name with parameters.
 */
package com.base.baseconnnect;

import android.app.Application;

import java.util.Map;

/**
 * The tracking calls a host (web page bridge, cloud saves) makes on the base SDK.
 */
public interface BaseSDKConnect {
    void initTrack(Application context, String trackConfigUrl, String reportUrl, String proId, String buvid, String app_Id, String udid,
                   String serverId, String channelId, String merchatId, String appType, String appVer);

    /**
     * Click, page-view, system and custom reports share one shape: the async flag, page id, event
     * type, event id, channel and an extra map.
     */
    void reportClickEvent(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> extraMap);

    void reportPageViewEvent(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> extraMap);

    /**
     * The exposure variants add beginTime and endTime to that shape.
     */
    void reportExposureEvent(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> extraMap, long beginTime, long endTime);

    void reportSystemEvent(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> map);

    void reportClickH5Event(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> extraMap);

    /**
     * The H5 variants take page fields such as url and refer in place of event type and channel.
     */
    void reportPageViewH5Event(boolean async, String pageid, String url, String refer, String from, String mixMode, String mixFromToken, Map<String, String> extraMap);

    void reportExposureH5Event(boolean async, String pageid, String eventId, String index, String data, String channel_id, String url, Map<String, String> extraMap, long beginTime, long endTime);

    void reportFlutterEvent(boolean async, String pageId, String eventCount, String eventId, String hashValue, Map<String, String> extraMap);

    void reportCustomEvent(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> extraMap);

    void reportEvent(String bsEventName, Map<String, String> bsParameters);

    void trackLogin(String userId);
}
