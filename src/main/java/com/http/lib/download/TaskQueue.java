/*
 * In-memory registry of download tasks, held in two static LongSparseArrays split by each task's
 * background flag. An id is stored at most once across both arrays. Every lookup checks the normal
 * array first and then the background one.
 */
package com.http.lib.download;

import android.util.LongSparseArray;

import java.util.ArrayList;

/***
 下载任务队列
 */
class TaskQueue {

    /**
     * Tasks whose info is not marked background, keyed by task id.
     */
    private static LongSparseArray<DownloadTask> mTaskArray = new LongSparseArray<>();
    private static LongSparseArray<DownloadTask> mBackgroundTaskArray = new LongSparseArray<>();

    /***
     * 添加下载任务
     *
     * @param downloadTask
     */
    static void addTask(DownloadTask downloadTask) {
        long taskId = downloadTask.getTaskInfo().getTaskId();
        // If an id already exists in either array, the new task is ignored and the first one
        // registered stays.
        if (mTaskArray.indexOfKey(taskId) < 0 && (mBackgroundTaskArray.indexOfKey(taskId) < 0)) {
            if(downloadTask.getTaskInfo().isBackground()){
                mBackgroundTaskArray.put(taskId, downloadTask);
            }else {
                mTaskArray.put(taskId, downloadTask);
            }
        }
    }

    /***
     * 移除下载任务
     *
     * @param taskId
     */
    static void removeTask(long taskId) {
        // An id absent from the normal array is removed from the background array; an id in
        // neither array changes nothing.
        if (mTaskArray.indexOfKey(taskId) >= 0) {   //正常任务中查找任务
            mTaskArray.remove(taskId);
        } else {                                    //后台任务中查找任务
            mBackgroundTaskArray.remove(taskId);
        }
    }

    /**
     * Normal tasks are always cleared; background tasks only when includeBackground is true.
     */
    static void removeAllTask(boolean includeBackground) {
        mTaskArray.clear();
        if(includeBackground){
            mBackgroundTaskArray.clear();
        }
    }

    /***
     * 根据TaskId查询下载任务
     *
     * @param taskId
     * @return
     */
    static DownloadTask getTaskById(long taskId) {
        DownloadTask downloadTask= mTaskArray.get(taskId);
        if(downloadTask==null){
            downloadTask=mBackgroundTaskArray.get(taskId);
        }
        return downloadTask;
    }

    /**
     * Linear scan comparing each stored URL with equals, in ascending id order within each array.
     */
    static DownloadTask getTaskByUrl(String url) {
        for (int i = 0; i < mTaskArray.size(); i++) {
            DownloadTask t=mTaskArray.valueAt(i);
            if(t.getTaskInfo().getUrl().equals(url)){
                return  t;
            }
        }
        for (int i = 0; i < mBackgroundTaskArray.size(); i++) {
            DownloadTask t=mBackgroundTaskArray.valueAt(i);
            if(t.getTaskInfo().getUrl().equals(url)){
                return  t;
            }
        }
        return null;
    }

    /**
     * Builds a new list on every call, with normal tasks first and then, if requested, background
     * tasks.
     */
    static ArrayList<DownloadTask> getAllTasks(boolean includeBackground) {
        ArrayList<DownloadTask> downloadTasks = new ArrayList<>();
        for (int i = 0; i < mTaskArray.size(); i++) {
            downloadTasks.add(mTaskArray.valueAt(i));
        }
        if(includeBackground){
            for (int i = 0; i < mBackgroundTaskArray.size(); i++) {
                downloadTasks.add(mBackgroundTaskArray.valueAt(i));
            }
        }

        return downloadTasks;
    }
}
