/*
 * Single shared dispatcher that turns a message's code into calls on TrackActions and
 * ReportTrackInfo, always passing the global application context.
 */
package com.base.trackingdata.mq;

import com.base.trackingdata.constants.GlobeContext;
import com.base.trackingdata.dispather.TrackActions;
import com.base.trackingdata.report.ReportTrackInfo;

/**
 * Runs the queued messages on the looper thread, so writes and batch reads never overlap.
 */
public class EventMessageHandler {
    private static final EventMessageHandler INSTANCE = new EventMessageHandler();

    public static EventMessageHandler getInstance() {
        return INSTANCE;
    }

    public void handleMessage(EventMessage message) {
        // A null message, such as take() returns on an empty queue, is ignored.
        if (message == null) {
            return;
        }
        // Any exception from a case ends only this message; nothing reaches the caller.
        try {
            // Codes other than 1, 2 and 3 match no case and do nothing.
            switch (message.getWhat()) {
                case 1:
                    TrackActions.getInstance().writeTrackInfo(message.getBaseBean(), GlobeContext.getGlobeContext());
                    break;
                case 2:
                    TrackActions.getInstance().readTrackInfo(GlobeContext.getGlobeContext());
                    break;
                case 3:
                    TrackActions.getInstance().writeTrackInfo(message.getBaseBean(), GlobeContext.getGlobeContext());
                    ReportTrackInfo.getInstance(GlobeContext.getGlobeContext()).reportQuickInfo(message.getBaseBean());
                    break;
            }
        } catch (Exception e) {
        }
    }
}
