package com.base.trackingdata.report;

import android.content.Context;

import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.constants.TrackConstants;

public class ReportTrackHelper {

    /**
     * The first batch after start-up catches up on what earlier runs left: batchCount times
     * localFactor events, at most MAXREPORTCOUNT.
     */
    public static int calculateSendCount(Context context, TrackConfig trackConfig) {
        int max = Integer.parseInt(TrackConstants.MAXREPORTCOUNT);
        try {
            long count = Long.parseLong(trackConfig.getBatch_count()) * Long.parseLong(trackConfig.getLocal_factor());
            return (int) Math.max(1, Math.min(count, max));
        } catch (Exception e) {
            return Integer.parseInt(TrackConstants.BACHCOUNT);
        }
    }
}
