/*
 * Runs each IAction on a cached thread pool inside a FutureTask and keeps a map from action to
 * task while it runs. cancel sets the action's flag and interrupts its task, and done drops the
 * entry whether the task finished, failed or was cancelled.
 */
package com.calvalio.networkprobe.dispatch;

import com.calvalio.networkprobe.action.IAction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs probe actions on worker threads and cancels them.
 */
public class ProbeActionDispatcher {

    private static final ProbeActionDispatcher INSTANCE = new ProbeActionDispatcher();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<IAction, Future<?>> running = new ConcurrentHashMap<IAction, Future<?>>();

    public static ProbeActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void execute(final IAction action) {
        FutureTask<Void> task = new FutureTask<Void>(action, null) {
            @Override
            protected void done() {
                running.remove(action);
            }
        };
        // Put before execute: a fast task could otherwise finish and run done before the entry
        // exists, leaving a stale one.
        running.put(action, task);
        executor.execute(task);
    }

    public void cancel(IAction action) {
        if (action == null) {
            return;
        }
        // The flag is set first, so callbacks stay dropped even if blocking I/O ignores the
        // interrupt.
        action.cancel();
        Future<?> task = running.remove(action);
        if (task != null) {
            task.cancel(true);
        }
    }

    public void cancelAll() {
        // ConcurrentHashMap's key view allows cancel to remove entries during this loop.
        for (IAction action : running.keySet()) {
            cancel(action);
        }
    }
}
