package com.base.commonlib.device;

import java.util.UUID;

/**
 * One trace id for the whole process, so that the server can join the requests of one run.
 */
public class TraceId {
    private static final TraceId INSTANCE = new TraceId();

    private final String traceId = UUID.randomUUID().toString().replace("-", "");

    public static TraceId getInstance() {
        return INSTANCE;
    }

    public String getTraceId() {
        return traceId;
    }
}
