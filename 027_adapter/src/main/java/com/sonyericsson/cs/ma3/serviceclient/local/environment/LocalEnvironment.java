package com.sonyericsson.cs.ma3.serviceclient.local.environment;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * The computer the client runs on: whether a user is there to answer, and the directory for the
 * client's data (the instance area of the platform, else the temporary directory).
 */
public final class LocalEnvironment {

    private static volatile boolean interactive = true;

    private LocalEnvironment() {
    }

    /** Sets whether a user is there to answer questions (false when run by automation). */
    public static void setInteractive(final boolean isInteractive) {
        interactive = isInteractive;
    }

    public static boolean isInteractive() {
        return interactive;
    }

    /** Returns the directory for the client's data. */
    public static File getDataDirectory() {
        final Location location = Platform.getInstanceLocation();
        if (location != null) {
            final URL url = location.getURL();
            if (url != null && "file".equals(url.getProtocol())) {
                try {
                    return new File(url.toURI());
                } catch (final URISyntaxException | IllegalArgumentException e) {
                    return new File(url.getPath());
                }
            }
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
