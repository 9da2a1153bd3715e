package com.sonyericsson.cs.device.manager;

import com.sonyericsson.cs.device.manager.api.DeviceManager;
import com.sonyericsson.cs.device.manager.internal.DeviceManagerImpl;

/**
 * Hands out the {@link DeviceManager}.
 */
public final class DeviceApiFactory {

    private static DeviceManager deviceApi;

    private DeviceApiFactory() {
    }

    /**
     * @return the device manager, created on first use
     */
    public static synchronized DeviceManager getDeviceApi() {
        if (deviceApi == null) {
            deviceApi = new DeviceManagerImpl();
        }
        return deviceApi;
    }
}
