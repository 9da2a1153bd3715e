package com.sonyericsson.cs.ma3.core.adapter.dispatch;

/**
 * Delivers the models' change notifications to their listeners, one after the other, away from
 * the thread that made the change.
 */
public interface Dispatcher {

    /** @param notification the notification to deliver */
    void dispatch(Runnable notification);
}
