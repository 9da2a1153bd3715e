package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Finds the configuration services the service client runs with in the OSGi service registry.
 */
public final class ConfigurationLocator {

    private ConfigurationLocator() {
    }

    /**
     * @return the registered device configuration service, or null when there is none (or no OSGi
     *         framework)
     */
    public static DeviceConfigurationService getDeviceConfigurationService() {
        Bundle bundle = FrameworkUtil.getBundle(ConfigurationLocator.class);
        BundleContext context = bundle == null ? null : bundle.getBundleContext();
        if (context == null) {
            return null;
        }
        ServiceReference<DeviceConfigurationService> reference =
                context.getServiceReference(DeviceConfigurationService.class);
        return reference == null ? null : context.getService(reference);
    }
}
