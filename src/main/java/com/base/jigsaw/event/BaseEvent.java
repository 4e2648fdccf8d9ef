package com.base.jigsaw.event;

import android.content.Context;

import com.base.jigsaw.parser.TrackData;

/**
 * An action handler the host registers in EventPool under a method name. It receives the answer of
 * the component's request (null when there was none) and the component's tracking data.
 */
public interface BaseEvent {
    void call(Context context, String response, TrackData trackData);
}
