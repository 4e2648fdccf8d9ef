package com.calvalio.networkprobe.action;

/**
 * A probe task: runs on a worker thread of ProbeActionDispatcher and, once cancelled, reports
 * nothing more.
 */
public interface IAction extends Runnable {

    void cancel();
}
