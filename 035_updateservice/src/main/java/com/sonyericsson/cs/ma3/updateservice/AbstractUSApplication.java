package com.sonyericsson.cs.ma3.updateservice;

import com.sonyericsson.cs.ma.common.types.CommunicationMode;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.internal.AppInfo;
import com.sonyericsson.cs.ma3.updateservice.model.ProductFilter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Base of the update service applications: the application's identity, its version, the
 * single-instance check and the product filter.
 */
public abstract class AbstractUSApplication {

    /** The application, shown as the window title. */
    protected final AppInfo aApplicationName;

    /** Held while this application runs; another instance cannot take it. */
    private static FileLock instanceLock;

    protected AbstractUSApplication(final AppInfo applicationId) {
        this.aApplicationName = applicationId;
    }

    /**
     * Returns the version of the application: the value of the given manifest header of the
     * bundle that holds the application class.
     *
     * @param header the manifest header that holds the version
     * @return the version, or null when the class is not loaded from a bundle or the header is absent
     */
    protected String getVersion(final String header) {
        final Bundle bundle = FrameworkUtil.getBundle(getClass());
        if (bundle == null) {
            return null;
        }
        return bundle.getHeaders().get(header);
    }

    /**
     * Checks whether this application already runs for the user: the first instance locks a file
     * named after the application in the temporary directory and keeps the lock while it runs.
     *
     * @return true if another instance holds the lock
     */
    protected synchronized boolean checkIfAlreadyRunning() {
        if (instanceLock != null && instanceLock.isValid()) {
            return false;
        }
        final File lockFile = new File(System.getProperty("java.io.tmpdir"), aApplicationName.name() + ".lock");
        try {
            final RandomAccessFile file = new RandomAccessFile(lockFile, "rw");
            final FileLock lock = file.getChannel().tryLock();
            if (lock == null) {
                file.close();
                return true;
            }
            instanceLock = lock;
            return false;
        } catch (final OverlappingFileLockException e) {
            return true;
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * Creates the filter that keeps the products connected in the given way.
     *
     * @param type the connection type the application supports
     * @return the filter
     */
    protected ProductFilter createProductFilter(final CommunicationMode type) {
        return new ProductFilter() {
            @Override
            public boolean isSupported(final Product product) {
                final ConnectionInfo info = product.getConnectionInfo();
                return info != null && info.getCommunicationMode() == type;
            }
        };
    }
}
