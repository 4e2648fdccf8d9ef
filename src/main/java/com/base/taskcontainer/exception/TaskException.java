/*
 * Holds a task together with the error it raised, as a checked throwable with both fields public.
 */
package com.base.taskcontainer.exception;

import unnamed.Task;

public class TaskException extends Throwable {
    public final Task mTask;
    public final Throwable mError;

    public TaskException(Task task, Throwable error) {
        mTask = task;
        mError = error;
    }
}
