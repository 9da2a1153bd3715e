/*
 * Asks the server for the client's runtime configuration through a RuntimeConfigFileTask, reads
 * the returned bytes as Java properties and hands them to ResourceConfigurator together with the
 * current net-storage headers. run opens the optional progress channel before the request and
 * closes it in the finally block, so every exit, including the early returns, closes it. A server
 * error string or any exception is shown through the notification UI rather than thrown to the
 * caller.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.NetStorageHeaders;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.RuntimeConfigFileTask;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.NotificationUI;
import com.sonyericsson.cs.platform.settings.Informer;
import com.sonyericsson.cs.platform.settings.ResourceConfigurator;

import java.io.ByteArrayInputStream;
import java.util.Properties;

/**
 * Fetches the runtime configuration the server holds for the client (a properties file) and sets
 * the settings it names. A failure is shown through the notification UI.
 */
public class ConfigurationUpdateTask {

    /** The configuration file format asked for: the request's own default. */
    static final int PROPERTIES_FORMAT = 0;

    private static final Logger LOGGER = LoggerFactory.getLogger();

    private final Channel channel;

    private final NotificationUI notificationUI;

    public ConfigurationUpdateTask(final Channel channel, final NotificationUI notificationUI) {
        this.channel = channel;
        this.notificationUI = notificationUI;
    }

    public void run() {
        final RuntimeConfigFileTask task = new RuntimeConfigFileTask(PROPERTIES_FORMAT);
        if (channel != null) {
            channel.open(null, -1, false);
        }
        try {
            final String error = task.handleResponse(ServiceRequests2.send(task, null));
            if (error != null) {
                notificationUI.displayError(error);
                return;
            }
            final byte[] file = task.getConfigFile();
            // A missing file, or one whose format differs from the one asked for, is skipped
            // without any message to the user.
            if (file == null || task.isFormatMismatch()) {
                return;
            }
            final Properties properties = new Properties();
            properties.load(new ByteArrayInputStream(file));
            ResourceConfigurator.configure(NetStorageHeaders.getCurrent(), properties, new Informer() {
                @Override
                public void inform(final String message) {
                    // Messages from the configurator only go to the log at info level, not to the
                    // user.
                    LOGGER.info(message);
                }
            });
        } catch (final Exception e) {
            // String.valueOf turns a null exception message into the text "null", so displayError
            // never receives null.
            notificationUI.displayError(String.valueOf(e.getMessage()));
        } finally {
            if (channel != null) {
                channel.close();
            }
        }
    }
}
