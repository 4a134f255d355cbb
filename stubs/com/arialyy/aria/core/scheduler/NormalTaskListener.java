// Stand-in for the Aria downloader (not served): the listener type that a registered object's $$DownloadListenerProxy extends.
package com.arialyy.aria.core.scheduler;

public abstract class NormalTaskListener<TASK> {
    public abstract void onTaskRunning(TASK task);

    public abstract void onTaskComplete(TASK task);

    public abstract void onTaskFail(TASK task, Exception e);

    /** Gives the proxy the registered object it reports to. */
    public abstract void setListener(Object obj);
}
