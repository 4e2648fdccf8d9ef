/*
 * Keeps a list of observers for each task id and relays a task's current state to them on the
 * Android main thread. DownloadTask calls notifyObservers after each state change. That call reads
 * the state at once, then posts a runnable that picks one callback type from it. For success,
 * error and cancel, the dispatch also calls EditorDownloader.removeTask. A cancel with the delete
 * flag set also removes the task's ".temp" resume file. The public methods lock on the singleton,
 * and the per-task lists are copy-on-write, so a posted runnable can iterate while observers are
 * added or removed.
 */
package com.calvalio.cobbler.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadObserverManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static DownloadObserverManager sManager = new DownloadObserverManager();

    /**
     * Guarded only by the synchronized methods. Map entries are never removed: removeObservers
     * just empties the list.
     */
    private Map<Long, CopyOnWriteArrayList<DownloadObserver>> mTaskObservers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DownloadObserverManager() {
    }

    public static DownloadObserverManager getInstance() {
        return sManager;
    }

    public synchronized void registerObserver(long taskId, DownloadObserver downloadObserver) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) {
            downloadObserverList = new CopyOnWriteArrayList<>();
            downloadObserverList.add(downloadObserver);
        } else {
            // Duplicates are detected with equals, so registering the same observer twice for one
            // id delivers each event to it once.
            if (downloadObserverList.contains(downloadObserver)) {
                return;
            }
            downloadObserverList.add(downloadObserver);
        }
        mTaskObservers.put(taskId, downloadObserverList);
    }

    public synchronized void removeObserver(long taskId, DownloadObserver observer) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) {
            return;
        }
        downloadObserverList.remove(observer);
    }

    public synchronized void removeObservers(long taskId) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) {
            return;
        }
        // The emptied list stays in the map, so later notifyObservers calls still post a runnable.
        // The terminal cleanup in notifyObserver (removeTask, temp file deletion) still runs with
        // no one listening.
        downloadObserverList.clear();
    }

    /**
     * Does nothing when no list was ever registered for the id or TaskQueue has no such task. The
     * state is taken when the runnable is posted; sizes and speed are read when it runs.
     */
    public synchronized void notifyObservers(long taskId) {
        final CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) {
            return;
        }
        final DownloadTask task = TaskQueue.getTaskById(taskId);
        if (task == null) {
            return;
        }
        // The state is captured now, so the callback type matches the change that triggered this
        // call even if the worker moves on before the main thread runs the runnable.
        final int downloadState = task.getTaskInfo().getDownloadState();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyObserver(downloadObserverList, task, downloadState);
            }
        });
    }

    /**
     * Runs on the main thread. It reads sizes, speed, directory and message live from the shared
     * DownloadTaskInfo, not from a snapshot.
     */
    private void notifyObserver(CopyOnWriteArrayList<DownloadObserver> observerArrayList, DownloadTask task, int downloadState) {
        DownloadTaskInfo taskInfo = task.getTaskInfo();

        switch (downloadState) {
            case DownloadTaskInfo.STATE_CREATE:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onCreate(taskInfo.getTaskId());
                }
                break;

            case DownloadTaskInfo.STATE_READY:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onReady(taskInfo.getTaskId());
                }
                break;

            case DownloadTaskInfo.STATE_LOADING:
                for (DownloadObserver observer : observerArrayList) {
                    // A zero total size would divide by zero below. The return leaves the whole
                    // method, so the remaining observers are skipped too, not just this one.
                    if (taskInfo.getTotalSize() == 0) {
                        return;
                    }
                    // Progress is multiplied as a long before dividing, so large files don't
                    // overflow: 2_500_000 of 10_000_000 bytes gives 250_000_000 / 10_000_000 = 25.
                    observer.onLoading(
                            taskInfo.getTaskId(),
                            taskInfo.getDownloadSpeed(),
                            taskInfo.getTotalSize(),
                            taskInfo.getLoadedSize(),
                            (int) (taskInfo.getLoadedSize() * 100 / taskInfo.getTotalSize())
                    );
                }
                break;

            case DownloadTaskInfo.STATE_PAUSE:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onPause(taskInfo.getTaskId(), taskInfo.getTotalSize(), taskInfo.getLoadedSize());
                }
                break;

            case DownloadTaskInfo.STATE_SUCCESS:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onFinish(taskInfo.getTaskId(), taskInfo.getDir(), taskInfo.getFileName());
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;

            case DownloadTaskInfo.STATE_ERROR:
            // Any state number not listed, including values outside 1 to 7, is reported as an
            // error and ends the task. STATE_CANCEL below still matches by value despite following
            // default.
            default:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onError(
                            taskInfo.getTaskId(),
                            taskInfo.getDownloadHintMsg(),
                            taskInfo.getTotalSize(),
                            taskInfo.getLoadedSize()
                    );
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;

            case DownloadTaskInfo.STATE_CANCEL:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onCancel(taskInfo.getTaskId());
                }
                // On cancel, DownloadTask has already renamed the working file back to ".temp".
                // This step deletes it so no later run can resume from it.
                if (taskInfo.isDeleteFile()) {
                    File tempFile = task.getTempFile();
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;

        }
    }

}
