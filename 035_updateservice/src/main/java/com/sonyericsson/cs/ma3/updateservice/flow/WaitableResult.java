package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

/**
 * Storage for waiting on and a one-slot container for the wizard action that is the result of a
 * step.
 * 
 */
public class WaitableResult {
    public static boolean debugMode = false;

    protected WaitableResult() {
    }

    private final Object lock = new Object();
    private ListItem result;
    private boolean resultSet;

    /**
     * Wait for setResult to be called. Some other thread must call setResult, otherwise this method
     * will block.
     * 
     * @return The action specified when setResult was called.
     */
    protected ListItem awaitResult() {
        synchronized (lock) {
            try {
                while (!resultSet) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
            }
        }
        return result;
    }

    /**
     * Store the result and wake up a thread blocked in awaitResult().
     * 
     * @param result The result of this step.
     */
    protected void setResult(ListItem result) {
        synchronized (lock) {
            this.result = result;
            this.resultSet = true;
            lock.notifyAll();
        }
    }
}
