/*
 * Routes the Logging interface to the module's logger. debug passes the message straight through,
 * while each error and warning overload attaches its own fixed error code and forwards the
 * throwable when one is given.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.archive;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.tess.api.logging.Logging;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

public class LoggingAdapter implements Logging {

    private static Logger logger = LoggerFactory.getLogger();

    @Override
    public void debug(String message) {
        logger.debug(message);
    }

    /**
     * The plain and throwable variants use distinct codes, so a log entry shows which overload
     * produced it.
     */
    @Override
    public void error(String message) {
        logger.error(ErrorCodes.EC_A3_080, message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        logger.error(ErrorCodes.EC_A3_081, message, throwable);
    }

    @Override
    public void warning(String message) {
        logger.warning(ErrorCodes.EC_A3_082, message);
    }

    @Override
    public void warning(String message, Throwable throwable) {
        logger.warning(ErrorCodes.EC_A3_083, message, throwable);
    }

}
