package com.sonyericsson.cs.ma3.core.adapter.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers the core's services for other bundles and finds the services of a type: through the
 * OSGi service registry when the adapter runs as a bundle, else within this class.
 */
public final class ServiceRegistry {

    private static final Map<Object, Class<?>> LOCAL = new LinkedHashMap<Object, Class<?>>();

    private ServiceRegistry() {
    }

    /**
     * Registers a service under the given type.
     *
     * @param service the service
     * @param type the type other bundles look it up by
     * @return the OSGi registration, or null when registered within this class
     */
    public static synchronized <T> ServiceRegistration<T> register(final T service, final Class<T> type) {
        final BundleContext context = context();
        if (context != null) {
            return context.registerService(type, service, null);
        }
        LOCAL.put(service, type);
        return null;
    }

    /**
     * Returns a service registered under the given type.
     *
     * @param type the type
     * @return the first service found, or null if there is none
     */
    public static <T> T getService(final Class<T> type) {
        final List<T> services = getAll(type);
        return services.isEmpty() ? null : services.get(0);
    }

    /**
     * Returns the services registered under the given type.
     *
     * @param type the type
     * @return the services, an empty list if there are none
     */
    public static synchronized <T> List<T> getAll(final Class<T> type) {
        final List<T> services = new ArrayList<T>();
        final BundleContext context = context();
        if (context != null) {
            try {
                final Collection<ServiceReference<T>> references = context.getServiceReferences(type, null);
                for (final ServiceReference<T> reference : references) {
                    final T service = context.getService(reference);
                    if (service != null) {
                        services.add(service);
                    }
                }
            } catch (final InvalidSyntaxException e) {
                throw new IllegalStateException(e);
            }
        } else {
            for (final Map.Entry<Object, Class<?>> entry : LOCAL.entrySet()) {
                if (entry.getValue() == type) {
                    services.add(type.cast(entry.getKey()));
                }
            }
        }
        return services;
    }

    private static BundleContext context() {
        final Bundle bundle = FrameworkUtil.getBundle(ServiceRegistry.class);
        return bundle == null ? null : bundle.getBundleContext();
    }
}
