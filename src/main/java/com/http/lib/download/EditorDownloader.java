/*
 * Static entry point that coordinates three shared singletons: TaskQueue, which holds the
 * registered tasks; DownloadTaskPoolManager, which runs them; and DownloadObserverManager, which
 * keys observers by task id. addTask validates a request and drops it if its id is already queued.
 * If its URL is already queued, it subscribes to that existing task instead of creating a new one.
 * A task must be added before startTask, pauseTask or cancelTask can find it, because all three
 * look it up by id or URL in TaskQueue. Cancelling only marks the task's state. The
 * package-private removeTask is what takes a task out of the pool, the queue and the observer
 * registry.
 */
package com.http.lib.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EditorDownloader {
    /**
     * 添加下载任务
     *
     * @param request :下载Task的数据结构
     */

    public static void addTask(DownloadRequest request) {
        // With a null observer, an incomplete or duplicate request is dropped and nothing is
        // reported.
        addTask(request, null);
    }

    /**
     * 添加下载任务
     *
     * @param request  :下载Task的数据结构
     * @param observer ：下载回调
     */
    public static void addTask(DownloadRequest request, DownloadObserver observer) {
        // A null or empty fileName, filePath or url rejects the request; a null request throws
        // before any check.
        if(TextUtils.isEmpty(request.fileName) ||
               TextUtils.isEmpty(request.filePath)||
                TextUtils.isEmpty(request.url)){
            //下载信息不完整
            if(observer!=null){
                // The error carries the request's own taskId and zero for both numeric arguments.
                observer.onError(request.taskId,"Task info is incomplete",0,0);
            }
            return;
        }

        //判断队列中是否已经存在该任务，不做处理
        DownloadTask checkTask=TaskQueue.getTaskById(request.taskId);
        // A repeated id returns here before any subscription, so an observer passed with it is
        // never registered.
        if(checkTask!=null){
            return;
        }

        //判断任务的URL是不是存在队列中
        DownloadTask preTask=TaskQueue.getTaskByUrl(request.url);

        //如果任务的URL在任务队列中还没有，那就把任务添加到任务队列中，然后把Observer对taskId进行订阅
        if(preTask==null){
            if(observer!=null){
                subjectTask(request.taskId,observer);
            }

            // The new task is only registered here, not started; the caller still has to call
            // startTask with its id.
            DownloadTaskInfo taskInfo = new DownloadTaskInfo(request);
            preTask=new DownloadTask(taskInfo);
            TaskQueue.addTask(preTask);
        }else {
            //如果任务的URL在任务队列中已经存在,不需要创建新的任务，让Observer订阅已有任务，并把已有任务的taskId写回request
            long preTaskId=preTask.getTaskInfo().getTaskId();
            if(observer!=null){
                subjectTask(preTaskId,observer);
            }
            // Example: a request with taskId 42 whose URL is already queued under task 7 ends with
            // request.taskId == 7, so callers must read the id back from the request.
            request.taskId =preTaskId;
        }
    }

    /***
     * 添加下载任务
     * @param requestList ：任务列表
     */
    public static void addTask(List<DownloadRequest> requestList) {
        // Each request goes through the observer-less overload; a null list throws.
        for ( DownloadRequest task:requestList) {
            addTask(task);
        }
    }

    /**
     * 开始下载任务
     *
     * @param taskId
     */
    public static void startTask(long taskId) {
        DownloadTask downloadTask = TaskQueue.getTaskById(taskId);
        // An id that was never added, or was already removed, is ignored.
        if (downloadTask == null) {
            return;
        }
        //只启动状态为1或4的任务，启动后状态置为3
        int state = downloadTask.getTaskInfo().getDownloadState();
        // Only state 1 or 4 is submitted, so calling this again on a state-3 task does not submit
        // it twice, and a cancelled task (state 7) is not restarted.
        if (state == 1 || state == 4) {
            // The state is switched to 3 before the pool gets the task.
            downloadTask.getTaskInfo().setDownloadState(3);
            /**添加到线程池*/
            DownloadTaskPoolManager.getInstance().start(downloadTask);
        }
    }




    /**
     * 取消所有的下载任务
     * @param includeBackground
     */
    public static void cancelAllTask(boolean includeBackground) {
        // getAllTasks returns a new list, so iterating it is not affected by later queue changes;
        // with false, background tasks keep their state.
        ArrayList<DownloadTask> tasks = TaskQueue.getAllTasks(includeBackground);
        for (DownloadTask downloadTask : tasks) {
            cancelTask(downloadTask);
        }
    }
	
	 /**
     * 取消所有的下载任务
     */
    public static void cancelAllTask() {
        cancelAllTask(false);
    }

    /**
     * 取消某一任务下载
     *
     * @param taskId：下载任务ID
     */
    public static void cancelTask(long taskId) {
        cancelTask(taskId,false);
    }

    /**
     * 取消某一任务下载
     * @param taskId
     * @param deleteFile
     */
    public static void cancelTask(long taskId,boolean deleteFile) {
        DownloadTask downloadTask = TaskQueue.getTaskById(taskId);
        if (downloadTask != null) {
            // The deleteFile flag is written before the state change, so it is already set when
            // the task is marked cancelled.
            downloadTask.getTaskInfo().setDeleteFile(deleteFile);
        }
        // A null task from an unknown id is passed on and ignored by the private overload.
        cancelTask(downloadTask);
    }


    /**
     * 取消某一任务下载
     * @param downloadUrl
     */
    public static void cancelTask(String downloadUrl ) {
        cancelTask(downloadUrl,false)  ;
    }

    /**
     * 取消某一任务下载
     * @param downloadUrl
     * @param deleteFile
     */
    public static void cancelTask(String downloadUrl ,boolean deleteFile) {
        // If several tasks share this URL, the first match is used, with normal tasks searched
        // before background ones.
        DownloadTask downloadTask = TaskQueue.getTaskByUrl(downloadUrl);
        if (downloadTask != null) {
            downloadTask.getTaskInfo().setDeleteFile(deleteFile);
        }
        cancelTask(downloadTask);
    }

    /**
     * Each URL is cancelled with deleteFile false; URLs with no queued task are skipped.
     */
    public static void cancelTasks(String... downloadUrls) {

        for (String downloadUrl : downloadUrls) {
            cancelTask(downloadUrl);
        }
    }

    /**
     * 取消所有的任务下载，并释放所有资源
     */
    public static void release() {
        // Only non-background tasks are cancelled before the pool itself is released.
        cancelAllTask();
        DownloadTaskPoolManager.getInstance().release();
    }

    /**
     * 暂停某一任务下载
     *
     * @param taskId
     */
    public static void pauseTask(long taskId) {
        DownloadTask downloadTask = TaskQueue.getTaskById(taskId);
        if (downloadTask == null) return;
        //只暂停状态为3的任务，暂停后状态置为4并从线程池移除
        if (downloadTask.getTaskInfo().getDownloadState() == 3) {
            downloadTask.getTaskInfo().setDownloadState(4);
            downloadTask.getTaskInfo().setDownloadSpeed(0);
            // The task stays in TaskQueue with its observers, so a later startTask can find and
            // resubmit it.
            DownloadTaskPoolManager.getInstance().remove(downloadTask);
        }
    }


    /**
     * 获取核心线程数
     *
     * @return
     */
    public static int getCorePoolSize() {
        return DownloadTaskPoolManager.getInstance().getCorePoolSize();
    }

    /**
     * 获取最大线程数
     *
     * @return
     */
    public static int getMaxPoolSize() {
        return DownloadTaskPoolManager.getInstance().getMaxPoolSize();
    }

    /**
     * 获取存活时间
     *
     * @return
     */
    public static long getKeepAliveTime() {
        return DownloadTaskPoolManager.getInstance().getKeepAliveTime();
    }

    /**
     * 设置线程池的核心线程数
     *
     * @param corePoolSize
     */
    public static void setCorePoolSize(int corePoolSize) {
        // The pool settings are thin pass-throughs to the pool manager singleton.
        DownloadTaskPoolManager.getInstance().setCorePoolSize(corePoolSize);
    }

    /**
     * 设置线程池的最大线程数
     *
     * @param maxPoolSize
     */
    public static void setMaxPoolSize(int maxPoolSize) {
        DownloadTaskPoolManager.getInstance().setMaxPoolSize(maxPoolSize);
    }

    /**
     * 设置线程池的存活时间
     *
     * @param keepAliveTime
     */
    public static void setKeepAliveTime(long keepAliveTime) {
        DownloadTaskPoolManager.getInstance().setKeepAliveTime(keepAliveTime);
    }

    /***
     订阅某个任务的后续回调
     * @param taskId
     * @param observer
     */
    public static void subjectTask(long taskId, DownloadObserver observer) {
        // Observers are stored per task id, so when addTask reused a task by URL, subscribers
        // share that task's id.
        DownloadObserverManager.getInstance().registerObserver(taskId, observer);
    }

    /***
     取消订阅某个任务的后续回调
     * @param taskId
     * @param observer
     */
    public static void removeTaskObserver(long taskId, DownloadObserver observer) {
        DownloadObserverManager.getInstance().removeObserver(taskId, observer);
    }

    /***
     取消订阅taskId所有的回调
     * @param taskId
     */
    public static void removeTaskObservers(long taskId) {
        DownloadObserverManager.getInstance().removeObservers(taskId);
    }



    /***
     获取任务的具体对象
     * @param taskId
     * @return
     */
    public static DownloadTask getTask( long taskId) {
        // Looks in normal tasks, then background tasks, and returns null if neither holds the id.
        return TaskQueue.getTaskById(taskId);
    }

    /***
     * 取消下载任务，将任务状态置为7
     * @param downloadTask
     */
    private static void cancelTask(DownloadTask downloadTask) {
        // Only the state is written; removal from the pool, the queue and the observer registry
        // happens in removeTask.
        if (downloadTask != null) {
            downloadTask.getTaskInfo().setDownloadState(7);
        }
    }
    /***
     * 移除任务信息，并且会在线程池中移除DownloadTask
     * @param taskId
     */
    static void removeTask(long taskId) {
        // Package-private; an unknown id gives null, and the overload ignores it.
        DownloadTask downloadTask = TaskQueue.getTaskById(taskId);
        removeTask(downloadTask);
    }

    /**
     * 移除任务信息，并且会在线程池中移除DownloadTask
     * @param downloadTask
     */
    private static void removeTask(DownloadTask downloadTask) {
        // The task is taken out of the pool first, then its id is used to drop it from the queue
        // and to clear its observers.
        if (downloadTask != null) {
            /**从线程池中移除*/
            DownloadTaskPoolManager.getInstance().remove(downloadTask);
            /**从队列中删除任务*/
            TaskQueue.removeTask(downloadTask.getTaskInfo().getTaskId());
            /**移除订阅*/
            DownloadObserverManager.getInstance().removeObservers(downloadTask.getTaskInfo().getTaskId());
        }
    }
}
