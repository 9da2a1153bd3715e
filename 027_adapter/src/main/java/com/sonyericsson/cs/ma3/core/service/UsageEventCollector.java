package com.sonyericsson.cs.ma3.core.service;

/**
 * Collects what the user does in the application (usage events) and what failed, to be sent to the
 * server when the session ends.
 */
public interface UsageEventCollector {

    /**
     * Records an event.
     *
     * @param event the event's name
     */
    void logEvent(String event);

    /**
     * Records an event with a value.
     *
     * @param event the event's name
     * @param value the value
     */
    void logEvent(String event, String value);

    /**
     * Records a failure.
     *
     * @param event the event's name
     * @param error what failed
     */
    void reportError(String event, Throwable error);
}
