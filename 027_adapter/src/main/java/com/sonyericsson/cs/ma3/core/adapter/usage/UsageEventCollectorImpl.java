package com.sonyericsson.cs.ma3.core.adapter.usage;

import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the usage events of a session; when the session ends the counts of the log's entries
 * are added and the whole is sent to the server.
 */
public class UsageEventCollectorImpl implements UsageEventCollector {

    /** An event: its name, its value (may be null) and the failure it reports (may be null). */
    public static final class UsageEvent {
        private final long time;
        private final String name;
        private final String value;
        private final Throwable error;

        UsageEvent(final String name, final String value, final Throwable error) {
            this.time = System.currentTimeMillis();
            this.name = name;
            this.value = value;
            this.error = error;
        }

        public long getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public Throwable getError() {
            return error;
        }
    }

    private final List<UsageEvent> events = new ArrayList<UsageEvent>();
    private final Map<String, Integer> logData = new LinkedHashMap<String, Integer>();
    private boolean finished;

    @Override
    public void logEvent(final String event) {
        add(new UsageEvent(event, null, null));
    }

    @Override
    public void logEvent(final String event, final String value) {
        add(new UsageEvent(event, value, null));
    }

    @Override
    public void reportError(final String event, final Throwable error) {
        add(new UsageEvent(event, null, error));
    }

    private synchronized void add(final UsageEvent event) {
        if (!finished) {
            events.add(event);
        }
    }

    /**
     * Ends the collection: later events are dropped and the log's counts are kept with the events.
     *
     * @param counts the number of log entries by kind
     */
    public synchronized void finish(final Map<String, Integer> counts) {
        finished = true;
        if (counts != null) {
            logData.putAll(counts);
        }
    }

    /** Returns true if nothing was collected. */
    public synchronized boolean isEmpty() {
        return events.isEmpty() && logData.isEmpty();
    }

    public synchronized List<UsageEvent> getEvents() {
        return Collections.unmodifiableList(new ArrayList<UsageEvent>(events));
    }

    public synchronized Map<String, Integer> getLogData() {
        return Collections.unmodifiableMap(new LinkedHashMap<String, Integer>(logData));
    }
}
