package com.sonyericsson.cs.osdeviceservice.factory;

import com.sonyericsson.cs.osdeviceservice.api.NativeService;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;
import com.sonyericsson.cs.osdeviceservice.impl.OSDeviceServiceImpl;

/**
 * Factory container for {@link OSDeviceService} instances.
 */
public class ServiceFactory {

    public static boolean debugEnabled;
    private static OSDeviceService service;

    private ServiceFactory() {
        // no instances
    }

    /**
     * Get a {@link OSDeviceService} instance. Subsequent calls receive the same object.
     *
     * @return OSDeviceService instance
     */
    public synchronized static OSDeviceService getService() {
        return getOrCreateService(null);
    }

    /**
     * Returns the shared instance, creating a new one when none exists or when a native service is given.
     *
     * @param nativeService an implementation of {@link NativeService}, or <code>null</code>
     * @return OSDeviceService instance
     */
    protected static OSDeviceService getOrCreateService(NativeService nativeService) {
        if (service == null || nativeService != null) {
            service = new OSDeviceServiceImpl(nativeService);
        }
        return service;
    }
}
