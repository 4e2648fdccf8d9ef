package com.base.trackingdata.report;

import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.storage.database.BaseBean;

public interface ReportTrack {
    /** Sends the first batch after start-up. */
    void reportInitInfo(TrackConfig trackConfig);

    /** Sends one batch on a timer tick. */
    void reportTimerInfo(TrackConfig trackConfig);

    /** Sends one real-time event. */
    void reportQuickInfo(BaseBean baseBean);
}
