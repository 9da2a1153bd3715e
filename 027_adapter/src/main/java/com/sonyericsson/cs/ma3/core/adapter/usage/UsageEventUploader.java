package com.sonyericsson.cs.ma3.core.adapter.usage;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.SendStatisticsTask;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the usage events of a session to the server as one statistics session: each event is an
 * entry of the session's extra information, keyed by its order and name, and the counts of the
 * log follow the events.
 */
public final class UsageEventUploader {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    private final UsageEventCollectorImpl collector;

    private UsageEventUploader(final UsageEventCollectorImpl collector) {
        this.collector = collector;
    }

    /** @return an uploader of the collector's events */
    public static UsageEventUploader create(final UsageEventCollectorImpl collector) {
        return new UsageEventUploader(collector);
    }

    /** @return the statistics session the events go in */
    DataStatisticSession toSession() {
        final Map<String, String> info = new LinkedHashMap<String, String>();
        final List<UsageEventCollectorImpl.UsageEvent> events = collector.getEvents();
        int index = 0;
        for (final UsageEventCollectorImpl.UsageEvent event : events) {
            final Throwable error = event.getError();
            final String value = error != null ? String.valueOf(error) : event.getValue();
            info.put(index++ + ":" + event.getName(), event.getTime() + (value != null ? " " + value : ""));
        }
        for (final Map.Entry<String, Integer> count : collector.getLogData().entrySet()) {
            info.put(count.getKey(), String.valueOf(count.getValue()));
        }
        final String begin = events.isEmpty() ? null : String.valueOf(events.get(0).getTime());
        return new DataStatisticSession(0L, null, null, new DataStatisticExecution[0], begin, null, 0, null, null,
                null, null, info);
    }

    /** Sends the events; a failure goes to the log. */
    public void upload() {
        final SendStatisticsTask task = new SendStatisticsTask(new DataStatisticSession[] { toSession() });
        try {
            final String error = task.handleResponse(ServiceRequests2.send(task, null));
            if (error != null) {
                LOGGER.warn(error);
            }
        } catch (final Exception e) {
            LOGGER.warn(String.valueOf(e.getMessage()));
        }
    }
}
