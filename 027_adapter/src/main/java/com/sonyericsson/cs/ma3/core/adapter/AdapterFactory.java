package com.sonyericsson.cs.ma3.core.adapter;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.startup.ApplicationCloser;
import com.sonyericsson.cs.ma3.core.startup.CoreStarter;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ClientInfo;

import org.eclipse.core.runtime.Platform;

/**
 * Gives the applications their core: one core starter per application run.
 */
public final class AdapterFactory {

    /** The update service's client number; it is the one client this factory serves. */
    private static final int UPDATE_SERVICE_CLIENT = 0;

    private static CoreStarter usAdapter;

    private AdapterFactory() {
    }

    /**
     * Returns the core of the update service, created at the first call: the client logs in detail
     * when the platform runs in debug mode.
     *
     * @return the core starter
     */
    public static synchronized CoreStarter getUSAdapter() {
        if (usAdapter == null) {
            usAdapter = new CoreStarterImpl(new ClientInfo(UPDATE_SERVICE_CLIENT, Platform.inDebugMode()), false,
                    new LoggingCloser());
        }
        return usAdapter;
    }

    /**
     * Told when the core has closed the application: the reason goes to the log.
     */
    private static final class LoggingCloser implements ApplicationCloser {

        @Override
        public void applicationClosed(final String logEntry) {
            final Logger logger = LoggerFactory.getLogger();
            logger.info(String.valueOf(logEntry));
        }
    }
}
