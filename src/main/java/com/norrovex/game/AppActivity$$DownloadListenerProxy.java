/*
 * Forwards the Aria download scheduler's failure, completion and running events for a DownloadTask
 * to the AppActivity held in activity. setListener must have been called before any event arrives.
 */
package com.norrovex.game;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

public final class AppActivity$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
    private AppActivity activity;

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // Only the task is passed on; the exception is dropped here.
        activity.taskFail(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        activity.taskComplete(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        activity.running(task);
    }

    @Override
    public void setListener(Object activity) {
        // Throws ClassCastException if the object given is not an AppActivity.
        this.activity = (AppActivity) activity;
    }
}
