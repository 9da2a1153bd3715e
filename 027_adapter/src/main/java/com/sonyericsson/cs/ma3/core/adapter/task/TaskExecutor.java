package com.sonyericsson.cs.ma3.core.adapter.task;

/**
 * Runs tasks one after the other, away from the thread that hands them in.
 */
public interface TaskExecutor {

    /** @param task the task to run */
    void execute(Runnable task);
}
