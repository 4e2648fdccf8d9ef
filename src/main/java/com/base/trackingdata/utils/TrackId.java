package com.base.trackingdata.utils;

import com.base.trackingdata.Track;

import java.util.UUID;

/**
 * The trace id: one per tracker start, sent with every event of that run.
 */
public class TrackId {

    public static void buildTrackId() {
        Track.track_id = UUID.randomUUID().toString();
    }

    public static String getTrackId() {
        return Track.track_id;
    }
}
