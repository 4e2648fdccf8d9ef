/*
 * Static entry point that validates download requests, wraps them in DownloadTask objects held in
 * TaskQueue, and moves each task through its states. Adding a task only queues it. startTask then
 * sets its state to loading and hands it to the DownloadTaskPoolManager singleton, pauseTask sets
 * it back and takes it out of the pool, and the cancel calls only mark it cancelled. Observers are
 * kept per task id in DownloadObserverManager, so requests that share a URL share one task id and
 * one set of observers. The pool size and keep-alive getters and setters pass straight through to
 * the pool manager.
 */
package com.calvalio.cobbler.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EditorDownloader {

    /**
     * 添加下载任务
     *
     * @param request 请求实体类
     */
    public static void addTask(DownloadRequest request) {
        addTask(request, null);
    }

    /**
     * 添加下载任务
     *
     * @param request  请求实体类
     * @param observer 进度观察者
     */
    public static void addTask(DownloadRequest request, DownloadObserver observer) {
        // A null request throws here. An incomplete one is reported to the observer, if there is
        // one, with zero sizes and is never queued.
        if (TextUtils.isEmpty(request.fileName) || TextUtils.isEmpty(request.filePath) || TextUtils.isEmpty(request.url)) {
            if (observer != null) {
                observer.onError(request.taskId, "Task info is incomplete", 0, 0);
            }
            return;
        }

        DownloadTask existingTask = TaskQueue.getTaskById(request.taskId);
        if (existingTask != null) {
            // A task with this id is already queued, so the call does nothing, and the observer
            // passed in is not registered either.
            return;
        }

        // The URL lookup checks foreground tasks before background ones, so two requests for one
        // URL end up on a single task.
        existingTask = TaskQueue.getTaskByUrl(request.url);
        if (existingTask == null) {
            if (observer != null) {//先注册传入的观察者,然后再加入任务队列
                subjectTask(request.taskId, observer);
            }
            DownloadTaskInfo info = new DownloadTaskInfo(request);
            DownloadTask task = new DownloadTask(info); //构造执行的任务
            TaskQueue.addTask(task);
        } else {
            long existingTaskId = existingTask.getTaskInfo().getTaskId();
            if (observer != null) {//同url的任务已存在,观察者注册到该任务上
                subjectTask(existingTaskId, observer);
            }
            // The caller's request now carries the existing task's id, so later start, pause or
            // cancel calls must use request.taskId. For example, a request with id 7 for a URL
            // already queued under id 3 becomes id 3.
            request.taskId = existingTaskId;
        }
    }

    /**
     * 添加下载任务
     *
     * @param requestList 请求实体类
     */
    public static void addTask(List<DownloadRequest> requestList) {
        // Each request takes the single-request path with no observer, so incomplete requests are
        // skipped without any report.
        for (DownloadRequest request : requestList) {
            addTask(request);
        }
    }

    /**
     * 启动下载
     *
     * @param taskId 任务id
     */
    public static void startTask(long taskId) {
        DownloadTask task = getTask(taskId);
        if (task == null) return;
        // The task is only submitted when its state moves from 1 or 4 (paused) to 3. Repeated start
        // calls in any other state do nothing, so a task is never submitted twice.
        if (task.getTaskInfo().checkAndSetState(DownloadTaskInfo.STATE_CREATE, DownloadTaskInfo.STATE_LOADING) || task.getTaskInfo().checkAndSetState(DownloadTaskInfo.STATE_PAUSE, DownloadTaskInfo.STATE_LOADING)) {
            DownloadTaskPoolManager.getInstance().start(task);
        }
    }

    /**
     * 取消所有的下载任务
     *
     * @param includeBackground 是否包括后台
     */
    public static void cancelAllTask(boolean includeBackground) {
        // getAllTasks builds a new list, so changing task states while iterating does not alter
        // the queue being read.
        ArrayList<DownloadTask> allTasks = TaskQueue.getAllTasks(includeBackground);
        for (DownloadTask task : allTasks) {
            cancelTask(task);
        }
    }

    /**
     * 取消所有的前台下载任务
     */
    public static void cancelAllTask() {
        cancelAllTask(false);
    }

    /**
     * 取消指定的下载任务
     */
    public static void cancelTask(long taskid) {
        cancelTask(taskid, false);
    }

    /**
     * 取消指定的下载任务
     */
    public static void cancelTask(String url) {
        cancelTask(url, false);
    }

    /**
     * 取消指定的下载任务
     */
    public static void cancelTask(long taskid, boolean deleteTempFile) {
        DownloadTask task = getTask(taskid);
        if (task != null) {
            // An unknown id leaves task null, and the private cancelTask ignores null.
            task.getTaskInfo().setDeleteFile(deleteTempFile);
        }
        cancelTask(task);
    }

    /**
     * 取消指定的下载任务
     */
    public static void cancelTask(String url, boolean deleteTempFile) {
        // Only the first task found for the URL is cancelled, with foreground tasks checked first.
        DownloadTask task = TaskQueue.getTaskByUrl(url);
        if (task != null) {
            task.getTaskInfo().setDeleteFile(deleteTempFile);
        }
        cancelTask(task);
    }

    /**
     * 取消一系列的下载任务
     */
    public static void cancelTasks(String... urls) {
        for (String url : urls) {
            cancelTask(url);
        }
    }

    /**
     * 取消所有的前台下载任务并释放线程池
     */
    public static void release() {
        // Only foreground tasks are cancelled before the pool is released, and background tasks
        // keep their state.
        cancelAllTask();
        DownloadTaskPoolManager.getInstance().release();
    }

    /**
     * 暂停指定的下载任务
     *
     * @param taskid 任务的id
     */
    public static void pauseTask(long taskid) {
        DownloadTask task = getTask(taskid);
        if (task == null) return;
        // Pausing only succeeds from the loading state, and a task in any other state is left
        // unchanged. The speed is zeroed as the task leaves the pool.
        if (task.getTaskInfo().checkAndSetState(DownloadTaskInfo.STATE_LOADING, DownloadTaskInfo.STATE_PAUSE)) {
            task.getTaskInfo().setDownloadSpeed(0f);
            DownloadTaskPoolManager.getInstance().remove(task);
        }
    }

    /**
     * 获取线程池的核心线程数
     *
     * @return 核心线程数
     */
    public static int getCorePoolSize() {
        return DownloadTaskPoolManager.getInstance().getCorePoolSize();
    }

    /**
     * 获取最大的任务数
     *
     * @return 最大的任务数
     */
    public static int getMaxPoolSize() {
        return DownloadTaskPoolManager.getInstance().getMaxPoolSize();
    }

    /**
     * 获取线程池中线程存活时间
     *
     * @return 线程池中线程存活时间
     */
    public static long getKeepAliveTime() {
        return DownloadTaskPoolManager.getInstance().getKeepAliveTime();
    }

    /**
     * 更改线程池的核心线程数
     *
     * @param corePoolSize 核心线程数
     */
    public static void setCorePoolSize(int corePoolSize) {
        DownloadTaskPoolManager.getInstance().setCorePoolSize(corePoolSize);
    }

    /**
     * 更改任务池的最大数
     *
     * @param maxPoolSize 最大任务数
     */
    public static void setMaxPoolSize(int maxPoolSize) {
        DownloadTaskPoolManager.getInstance().setMaxPoolSize(maxPoolSize);
    }

    /**
     * 设定线程池中线程的存活时间
     *
     * @param keepAliveTime 线程存活时间
     */
    public static void setKeepAliveTime(long keepAliveTime) {
        DownloadTaskPoolManager.getInstance().setKeepAliveTime(keepAliveTime);
    }

    /**
     * 注册下载任务的进度观察者
     *
     * @param taskId   任务
     * @param observer 观察者
     */
    public static void subjectTask(long taskId, DownloadObserver observer) {
        DownloadObserverManager.getInstance().registerObserver(taskId, observer);
    }

    /**
     * 移除下载任务的进度观察者
     *
     * @param taskId   任务
     * @param observer 观察者
     */
    public static void removeTaskObserver(long taskId, DownloadObserver observer) {
        DownloadObserverManager.getInstance().removeObserver(taskId, observer);
    }

    /**
     * 移除下载任务的所有进度观察者
     *
     * @param taskId 任务id
     */
    public static void removeTaskObservers(long taskId) {
        DownloadObserverManager.getInstance().removeObservers(taskId);
    }

    /**
     * 根据taskid获得下载的任务
     *
     * @param taskid 任务的id
     * @return 相应的下载任务
     */
    public static DownloadTask getTask(long taskid) {
        return TaskQueue.getTaskById(taskid);
    }

    /**
     * 取消指定的下载任务
     *
     * @param task 指定的任务
     */
    private static void cancelTask(DownloadTask task) {
        if (task == null) return;
        // Cancelling only sets the state. The task stays in TaskQueue and its observers stay
        // registered until removeTask runs for its id.
        task.getTaskInfo().setDownloadState(DownloadTaskInfo.STATE_CANCEL);
    }

    /**
     * 移除下载任务
     */
    static void removeTask(long taskId) {
        DownloadTask task = TaskQueue.getTaskById(taskId);
        removeTask(task);
    }

    /**
     * 移除任务,清空该任务的所有观察者
     *
     * @param task 任务
     */
    private static void removeTask(DownloadTask task) {
        if (task == null) return;
        // The task leaves the pool first, then the queue, so getTask returns null for its id, and
        // its observers are dropped last.
        DownloadTaskPoolManager.getInstance().remove(task);
        TaskQueue.removeTask(task.getTaskInfo().getTaskId());
        DownloadObserverManager.getInstance().removeObservers(task.getTaskInfo().getTaskId());
    }
}
