package com.calvalio.cobbler.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads that run DownloadTask instances. Tasks are queued as given (not wrapped), so a
 * paused task can be taken out of the queue again with remove.
 */
public class DownloadTaskPool extends ThreadPoolExecutor {

    private static final int CORE_POOL_SIZE = 3;
    private static final long KEEP_ALIVE_MILLIS = 60 * 1000;

    private DownloadTaskPool(int corePoolSize, int maxPoolSize, long keepAliveMillis) {
        super(corePoolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static DownloadTaskPool newInstance() {
        return new DownloadTaskPool(CORE_POOL_SIZE, CORE_POOL_SIZE, KEEP_ALIVE_MILLIS);
    }
}
