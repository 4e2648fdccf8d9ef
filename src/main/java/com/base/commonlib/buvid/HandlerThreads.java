/*
 * Gives each id one HandlerThread, started under the class lock on first use and never quit.
 * runOnBlocking posts a task to that thread and waits on a latch until it has run.
 */
package com.base.commonlib.buvid;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Numbered worker threads, each started on first use.
 */
public class HandlerThreads {
    private static final Map<Integer, Handler> HANDLERS = new HashMap<>();

    private static synchronized Handler handler(int threadId) {
        Handler handler = HANDLERS.get(threadId);
        if (handler == null) {
            HandlerThread thread = new HandlerThread("HandlerThreads-" + threadId);
            thread.start();
            handler = new Handler(thread.getLooper());
            HANDLERS.put(threadId, handler);
        }
        return handler;
    }

    /**
     * Runs the task on worker thread threadId and returns when it has finished (at once when
     * called on that thread).
     */
    public static void runOnBlocking(int threadId, final Runnable task) {
        Handler handler = handler(threadId);
        // When already on that thread, posting and then waiting would block the only thread that
        // could run the task, so it runs inline.
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // In finally so that a task that throws still releases the waiting caller.
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // When interrupted, the caller stops waiting, possibly before the task has run, and
            // the interrupt flag is restored.
            Thread.currentThread().interrupt();
        }
    }
}
