package com.sonyericsson.cs.proxy.detection;

import com.sonyericsson.cs.proxy.ProxySource;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Offers the proxy sources of this bundle (PAC, configuration file, system settings) to the proxy service.
 */
public class Activator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
        context.registerService(ProxySource.class, new PacProxyResolver(), null);
        context.registerService(ProxySource.class, new ProxyConfigFileResolver(), null);
        context.registerService(ProxySource.class, new RegistryProxyResolver(), null);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // the framework unregisters the sources
    }
}
