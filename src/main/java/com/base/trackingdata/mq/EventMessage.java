package com.base.trackingdata.mq;

import com.base.trackingdata.storage.database.BaseBean;

/**
 * One queued job for the looper thread: 1 stores an event, 2 is a timer tick (send a batch),
 * 3 stores a real-time event and sends it at once.
 */
public class EventMessage {
    private final int what;
    private final BaseBean baseBean;

    public EventMessage(int what) {
        this(what, null);
    }

    public EventMessage(int what, BaseBean baseBean) {
        this.what = what;
        this.baseBean = baseBean;
    }

    public int getWhat() {
        return what;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }
}
