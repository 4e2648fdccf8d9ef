package com.base.trackingdata.mq;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Messages wait here in order; each put wakes the looper thread, which takes every waiting
 * message.
 */
public class EventMessageQueue {
    private static final EventMessageQueue INSTANCE = new EventMessageQueue();
    private final ConcurrentLinkedQueue<EventMessage> queue = new ConcurrentLinkedQueue<>();

    public static EventMessageQueue getInstance() {
        return INSTANCE;
    }

    public void put(EventMessage message) {
        queue.add(message);
        EventMessageLooper.getInstance().sendMessage();
    }

    /** The oldest message, or null when none is waiting. */
    public EventMessage take() {
        return queue.poll();
    }
}
