/*
 * Holds the loader pool's thread factory; its threads are daemons named ImageLoader-1,
 * ImageLoader-2 and so on.
 */
package com.base.imageloader;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

    /** Background-priority threads for the loader's pool. */
    public static class ImageLoaderThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(() -> {
                // This priority call applies to the calling thread, so it is made from inside the
                // new thread before the task runs.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }, "ImageLoader-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
