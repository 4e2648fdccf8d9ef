/*
 * Process-wide registry of observers keyed by task id, which delivers download state changes on
 * the main thread. DownloadTask changes the state in its DownloadTaskInfo and then calls
 * notifyObservers. That method reads the state at once and posts a runnable to a main-looper
 * Handler. notifyObserver then fires one callback per observer for that state, and calls
 * EditorDownloader.removeTask after the finish, cancel and error callbacks. The per-task lists are
 * copy-on-write, so each delivery round iterates over a snapshot of the list taken when it begins.
 */
package com.http.lib.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 观察者订阅模式
 */
public class DownloadObserverManager {

    /**
     * Created eagerly when the class loads; getInstance only returns it.
     */
    private static DownloadObserverManager sManager = new DownloadObserverManager();
    /**
     * Lists stay in the map after removeObserver or removeObservers empties them.
     */
    private Map<Long, CopyOnWriteArrayList<DownloadObserver>> mTaskObservers;
    private final Handler mMainHandler;

    private DownloadObserverManager() {
        mTaskObservers = new HashMap<>();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static DownloadObserverManager getInstance() {
        return sManager;
    }

    /**
     * 注册一个观察者
     *
     * @param taskId           任务id
     * @param downloadObserver 观察者
     */
    public void registerObserver(long taskId, DownloadObserver downloadObserver) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        // The first registration creates the list; later ones skip an observer already present by
        // equals.
        if (downloadObserverList == null) {
            downloadObserverList = new CopyOnWriteArrayList<>();
            downloadObserverList.add(downloadObserver);
        } else {
            if (downloadObserverList.contains(downloadObserver)) return;
            downloadObserverList.add(downloadObserver);
        }
        mTaskObservers.put(taskId, downloadObserverList);
    }

    /**
     * 删除一个观察者
     *
     * @param taskId   任务id
     * @param observer 观察者
     */
    public void removeObserver(long taskId, DownloadObserver observer) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) return;
        downloadObserverList.remove(observer);
    }

    /**
     * 删除所有观察者
     *
     * @param taskId 任务id
     */
    public void removeObservers(long taskId) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) return;
        // The same list object is cleared, so a runnable already posted for this task but not yet
        // run delivers to no one.
        downloadObserverList.clear();
    }

    /**
     * 通知所有观察者
     *
     * @param taskId 任务id
     */
    public void notifyObservers(long taskId) {
        final CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        // With no list registered nothing is posted, and a state change made before registration
        // is not replayed later.
        if (downloadObserverList == null) return;
        final DownloadTask task = TaskQueue.getTaskById(taskId);
        // A task id that TaskQueue no longer resolves is ignored.
        if (task == null) return;
        // Delivery runs on the main looper. The state is taken when the runnable is posted; sizes
        // and speed are read when it runs, so rapid notifies can report later figures.
        final int downloadState = task.getTaskInfo().getDownloadState();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyObserver(downloadObserverList, task, downloadState);
            }
        });
    }

    private void notifyObserver(CopyOnWriteArrayList<DownloadObserver> observerArrayList, DownloadTask task, int downloadState) {
        DownloadTaskInfo taskInfo = task.getTaskInfo();
        // The codes match those set by DownloadTask: 1 create, 2 ready, 3 loading, 4 pause, 5
        // finish, 7 cancel. Anything else, including the 6 set by returnError, is delivered as an
        // error.
        switch (downloadState) {
            case 1:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onCreate(taskInfo.getTaskId());
                }
                break;
            case 2:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onReady(taskInfo.getTaskId());
                }
                break;
            case 3:
                for (DownloadObserver observer : observerArrayList) {
                    // This returns rather than breaks: a total of 0 ends the whole round, so no
                    // observer gets a division by zero. With 512 of 2048 bytes loaded, the percent
                    // is 512 * 100 / 2048 = 25, computed in long before the cast.
                    if (taskInfo.getTotalSize() == 0) return;
                    observer.onLoading(taskInfo.getTaskId(), taskInfo.getDownloadSpeed(), taskInfo.getTotalSize(), taskInfo.getLoadedSize(), (int) (taskInfo.getLoadedSize() * 100 / taskInfo.getTotalSize()));
                }
                break;
            case 4:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onPause(taskInfo.getTaskId(), taskInfo.getTotalSize(), taskInfo.getLoadedSize());
                }
                break;
            case 5:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onFinish(taskInfo.getTaskId(), taskInfo.getDir(), taskInfo.getFileName());
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;
            case 7:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onCancel(taskInfo.getTaskId());
                }
                // getTempFile is the ".temp" file into which DownloadTask.processUnsuccessful
                // renames the partial download on cancel, so deleting it drops any resume data.
                if (taskInfo.isDeleteFile()) {
                    File tempFile = task.getTempFile();
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;
            default:
                for (DownloadObserver observer : observerArrayList) {
                    observer.onError(taskInfo.getTaskId(), taskInfo.getDownloadHintMsg(), taskInfo.getTotalSize(), taskInfo.getLoadedSize());
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;
        }
    }

}
