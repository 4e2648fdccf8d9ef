package com.calvalio.cobbler.download;

import android.util.LongSparseArray;

import java.util.ArrayList;

/**
 * Keeps foreground and background tasks in two static id-keyed maps. An id exists in at most one
 * of them. Download threads add tasks while the main thread removes them, so each access holds the
 * class lock.
 */
class TaskQueue {

    private static LongSparseArray<DownloadTask> mTaskArray = new LongSparseArray<>();
    private static LongSparseArray<DownloadTask> mBackgroundTaskArray = new LongSparseArray<>();

    /**
     * 添加下载任务
     *
     * @param task 下载任务
     */
    static synchronized void addTask(DownloadTask task) {
        long taskId = task.getTaskInfo().getTaskId();
        // An id already present in either map is ignored, so an existing task is never replaced.
        if (mTaskArray.indexOfKey(taskId) >= 0) return;
        if (mBackgroundTaskArray.indexOfKey(taskId) >= 0) return;

        if (task.getTaskInfo().isBackground()) {
            mBackgroundTaskArray.put(taskId, task);
        } else {
            mTaskArray.put(taskId, task);
        }
    }

    /**
     * 移除下载任务
     *
     * @param taskId 任务的id
     */
    static synchronized void removeTask(long taskId) {
        // The foreground map is checked first; otherwise the id is removed from the background
        // map, which does nothing if the id is absent.
        if (mTaskArray.indexOfKey(taskId) >= 0) {
            mTaskArray.remove(taskId);
        } else {
            mBackgroundTaskArray.remove(taskId);
        }
    }

    /**
     * 移除所有的前台任务,includeBackground 为 true 时也移除后台任务
     */
    static synchronized void removeAllTask(boolean includeBackground) {
        mTaskArray.clear();
        if (includeBackground) {
            mBackgroundTaskArray.clear();
        }
    }

    /**
     * 获取下载任务
     *
     * @param taskId taskId
     * @return DownloadTask
     */
    static synchronized DownloadTask getTaskById(long taskId) {
        // Foreground tasks take precedence when both maps are searched.
        DownloadTask task = mTaskArray.get(taskId);
        if (task == null) {
            task = mBackgroundTaskArray.get(taskId);
        }
        return task;
    }

    /**
     * 获取下载任务
     *
     * @param url url
     * @return DownloadTask
     */
    static synchronized DownloadTask getTaskByUrl(String url) {
        // Linear scan that returns the first url match, foreground before background. Every stored
        // task must have a non-null url, or equals throws.
        DownloadTask task;
        for (int i = 0; i < mTaskArray.size(); i++) {
            task = mTaskArray.valueAt(i);
            if (task != null && task.getTaskInfo().getUrl().equals(url)) {
                return task;
            }
        }

        for (int i = 0; i < mBackgroundTaskArray.size(); i++) {
            task = mBackgroundTaskArray.valueAt(i);
            if (task != null && task.getTaskInfo().getUrl().equals(url)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Returns a new list, so callers can cancel tasks while iterating without touching the maps.
     */
    static synchronized ArrayList<DownloadTask> getAllTasks(boolean includeBackground) {
        ArrayList<DownloadTask> allTasks = new ArrayList<>();

        DownloadTask task;
        for (int i = 0; i < mTaskArray.size(); i++) {
            task = mTaskArray.valueAt(i);
            if (task != null) {
                allTasks.add(task);
            }
        }
        if (includeBackground) {
            for (int i = 0; i < mBackgroundTaskArray.size(); i++) {
                task = mBackgroundTaskArray.valueAt(i);
                if (task != null) {
                    allTasks.add(task);
                }
            }
        }
        return allTasks;
    }
}
