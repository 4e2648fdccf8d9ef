package com.base.trackingdata.dispather;

import android.content.Context;

import com.base.trackingdata.storage.database.BaseBean;

public interface TrackControlCenter {
    /** Stores one event. */
    void writeTrackInfo(BaseBean baseBean, Context context);

    /** Sends one batch of stored events. */
    void readTrackInfo(Context context);
}
