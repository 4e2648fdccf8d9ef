/*
 * Runs one lazily created background thread that, once started and signalled, drains
 * EventMessageQueue and passes each message to EventMessageHandler in order. startLooper must run
 * before sendMessage, because sendMessage posts nothing while the handler is still null.
 */
package com.base.trackingdata.mq;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class EventMessageLooper extends HandlerThread {

    /**
     * The only message code the handler acts on; messages with other codes are ignored.
     */
    private final static int WHAT = 2;
    private final static String NAME = "EventMessageLooper";
    private Handler mHandler;
    private static EventMessageLooper mInstance = null;


    private EventMessageLooper() {
        super(NAME);
    }

    public static EventMessageLooper getInstance() {
        if (mInstance == null) {
            synchronized (EventMessageLooper.class) {
                if (mInstance == null) {
                    mInstance = new EventMessageLooper();
                }
            }
        }
        return mInstance;
    }

    public void startLooper() {
        try {
            // A handler that already exists means the thread was started, and starting a thread
            // twice would throw.
            if (null != mHandler) {
                return;
            }
            mInstance.start();
            // getLooper blocks until the new thread has prepared its looper, so the handler is
            // bound to that thread.
            mHandler = new Handler(mInstance.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case WHAT:
                            // Every waiting message, so none is left behind when a wake-up is lost
                            // (a test's end clears the looper's queue, not this one).
                            for (EventMessage message = EventMessageQueue.getInstance().take(); message != null;
                                 message = EventMessageQueue.getInstance().take()) {
                                EventMessageHandler.getInstance().handleMessage(message);
                            }
                            break;
                    }
                }
            };
        } catch (Exception e) {
        }
    }

    void sendMessage() {
        if (null != mHandler) {
            mHandler.sendEmptyMessage(WHAT);
        }
    }
}
