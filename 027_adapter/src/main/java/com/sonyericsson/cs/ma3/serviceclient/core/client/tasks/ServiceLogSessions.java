package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;
import com.sonyericsson.cs.ma3.core.localdb.DataStatisticDb;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.SendStatisticsTask;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;

/**
 * The service log: the statistics sessions of the services run, kept in the local database until
 * they are sent to the server. The log is open from login to the end of the core session.
 */
public final class ServiceLogSessions {

    private static Channel progress;

    private static boolean open;

    private ServiceLogSessions() {
    }

    /**
     * Opens the service log.
     *
     * @param channel progress of sending the log
     * @param unused not used
     */
    public static synchronized void open(final Channel channel, final Object unused) {
        progress = channel;
        open = true;
    }

    /**
     * Sends the sessions kept to the server.
     *
     * @param channel progress of sending the log
     * @throws CoreException if the sessions cannot be read or sent
     */
    public static synchronized void synchronize(final Channel channel) throws CoreException {
        if (!open) {
            return;
        }
        try {
            final DataStatisticSession[] sessions = DataStatisticDb.loadSessions();
            if (sessions.length == 0) {
                return;
            }
            final Channel monitor = channel != null ? channel : progress;
            if (monitor != null) {
                monitor.open(null, sessions.length, false);
            }
            try {
                final SendStatisticsTask task = new SendStatisticsTask(sessions);
                final String error = task.handleResponse(ServiceRequests2.send(task, null));
                if (error != null) {
                    throw new CoreException(error, null);
                }
            } finally {
                if (monitor != null) {
                    monitor.close();
                }
            }
        } catch (final CoreException e) {
            throw e;
        } catch (final Exception e) {
            throw new CoreException(e.getMessage(), e);
        }
    }

    /**
     * Closes the service log. The sessions kept are sent by the post-login sync, not here.
     *
     * @throws CoreException never; the end of the core session catches it
     */
    public static synchronized void close() throws CoreException {
        open = false;
        progress = null;
    }
}
