package com.sonyericsson.cs.ma3.core.device;

import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;
import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationServiceImpl;

import java.io.InputStream;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers the device configuration service, read from the configuration file of this bundle.
 */
public class Activator implements BundleActivator {

    /** The device configuration file, beside this class. */
    private static final String CONFIG_FILE = "device-config.xml";

    @Override
    public void start(BundleContext context) throws Exception {
        try (InputStream input = Activator.class.getResourceAsStream(CONFIG_FILE)) {
            context.registerService(DeviceConfigurationService.class, new DeviceConfigurationServiceImpl(input), null);
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // the service is unregistered with the bundle
    }
}
