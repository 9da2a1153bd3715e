package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.DeviceStream;

import java.io.IOException;

/**
 * Hands a service device over to its installed application: the stream is released in a thread of
 * its own so that the application can open the device.
 */
final class DeviceIoUtil {

    private static final Logger LOG = LoggerFactory.getLogger();

    private DeviceIoUtil() {
    }

    /**
     * @return true if the device's application is installed; the hand-over is then started
     */
    static boolean isHandledByConnection(DeviceStream stream, DeviceConnection connection) {
        if (connection == null || connection.getWorkingDirectory() == null
                || !connection.getWorkingDirectory().isDirectory()) {
            return false;
        }
        new DeviceIoThread(connection, stream, stream.getDeviceDescription()).start();
        return true;
    }

    /**
     * Checks that the application is still there.
     */
    static void handleConnection(DeviceConnection connection) throws IOException {
        if (!connection.getWorkingDirectory().isDirectory()) {
            throw new IOException(connection.getWorkingDirectory().getPath());
        }
        LOG.info(connection.getWorkingDirectory().getPath() + " " + connection.getVersion());
    }

    /**
     * Releases the stream to the application.
     */
    static void handleStream(DeviceStream stream, String name) throws IOException {
        LOG.info(name);
        stream.close();
    }

    static Logger getLogger() {
        return LOG;
    }
}
