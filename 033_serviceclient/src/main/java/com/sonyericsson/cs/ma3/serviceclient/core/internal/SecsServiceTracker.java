package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.ma3.secs.SECSServiceFactory;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Tracks the SECSServiceFactory service of the bundle context.
 */
public final class SecsServiceTracker {
    /** This class should only be instantiated once. */
    private final static SecsServiceTracker instance = new SecsServiceTracker();

    /** A ServiceTracker for the SECSService. */
    private ServiceTracker serviceTracker = null;
    private BundleContext bundleContext;

    /**
     * Get the single SecsServiceTracker instance.
     *
     * @return the SecsServiceTracker instance
     */
    public static SecsServiceTracker getInstance() {
        return instance;
    }

    /**
     * Private, as the class is a singleton.
     */
    private SecsServiceTracker() {
    }

    /**
     * Sets the bundleContext for the Bundle that owns this class.
     * This is provided in {@link ServiceClientActivator#start(BundleContext)}.
     *
     * @param bundleContext The bundle's context.
     */
    public void setBundleContext(final BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    /**
     * Closes the service tracker instance and frees all references.
     *
     * @param context in which the service was provided.
     */
    public void release(final BundleContext context) {
        closeTracker();
        bundleContext = null;
    }

    /**
     * Get the SECSServiceFactory from the bundle context.
     *
     * @return SECS Service when it is provided to its bundle context. If
     *         the serviceTracker is not instantiated , then this method will
     *         open the serviceTracker in the current bundleContext and get the
     *         service.
     */
    public SECSServiceFactory getSecsService() {
        if (serviceTracker == null) {
            if (bundleContext == null) {
                return null;
            }
            serviceTracker = new ServiceTracker(bundleContext, SECSServiceFactory.class.getName(), null);
            serviceTracker.open();
        }
        return (SECSServiceFactory) serviceTracker.getService();
    }

    /**
     * Small helper method that closes the serviceTracker and sets it null.
     */
    private void closeTracker() {
        if (serviceTracker != null) {
            serviceTracker.close();
            serviceTracker = null;
        }
    }
}
