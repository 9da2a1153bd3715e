/*
 * Tracks a WinMobileService through OSGi. start stores the bundle context and registers this
 * object as a service listener with a filter built from a stored prefix plus the service class
 * name. It then replays every existing matching reference as a registration event through
 * serviceChanged. serviceChanged caches the service on registration and clears it on
 * unregistration, and getApi hands out that cached static reference. All state is static, so it is
 * shared by every instance, and the inverted flag couples this class to RapiProtocol.flipped in
 * both directions.
 */
package com.sonyericsson.cs.ma.protocol.rapi.support.osgi;

import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.ma.protocol.rapi.RapiProtocol;
import com.sonyericsson.cs.winmobile.api.WinMobileService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

public class WinMobileServiceActivator implements BundleActivator, ServiceListener {

    /**
     * Filled once by decode in the static block; index 4 prefixes the filter and indexes 0 to 3
     * prefix log messages.
     */
    private static final String[] strings;
    
    static {
        strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        // The static fields declared below have no initializers, so the values assigned here are
        // kept.
        WinMobileServiceActivator.log = LoggerFactory.getLogger();
        // The filter is strings[4] followed by the WinMobileService class name; the trailing empty
        // append adds nothing.
        serviceFilter = new StringBuilder(strings[4]).append(WinMobileService.class.getName()).append("").toString();
    }
    private static Logger log;
    private static WinMobileService service;
    private static BundleContext bundleContext;
    private static String serviceFilter;
    
    public static boolean inverted;
    
    @Override
    public void start(BundleContext bundleContext) throws Exception {
        // Captured before tracking, so if RapiProtocol.flipped is set after the replay, inverted
        // becomes the opposite of its value at entry.
        boolean previous = inverted;
        
        WinMobileServiceActivator.bundleContext = bundleContext;
        // The listener is added before existing services are replayed, so a service may arrive by
        // both paths; serviceChanged just reassigns the cached reference, and a duplicate
        // overwrites it.
        bundleContext.addServiceListener(this, serviceFilter);

        log.info(new StringBuilder(strings[0]).append(serviceFilter).toString());

        trackExistingServices(bundleContext);
        
        if (RapiProtocol.flipped) {
            inverted = !previous;
        }
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
    }

    /**
     * Returns null until a registration event has been handled, and again after an unregistration.
     */
    public static WinMobileService getApi() {
        return service;
    }

    @Override
    public void serviceChanged(ServiceEvent serviceEvent) {
        boolean toggle = inverted;
        
        // Type 1 is ServiceEvent.REGISTERED. While inverted is set, each registration also toggles
        // RapiProtocol.flipped.
        if (serviceEvent.getType() == 1) {
            ServiceReference serviceReference = serviceEvent.getServiceReference();
            service = (WinMobileService) bundleContext.getService(serviceReference);
            if (toggle) {
                RapiProtocol.flipped = !RapiProtocol.flipped;
            }
        }
        // Type 4 is ServiceEvent.UNREGISTERING. Other types, such as MODIFIED (2), leave the cache
        // unchanged but are still logged.
        if (serviceEvent.getType() == 4) {
            service = null;
        }
        log.info(new StringBuilder(strings[1]).append(serviceEvent.getType()).append(strings[2]).append(serviceFilter).toString());
    }

    private void trackExistingServices(BundleContext bundleContext) {
        // when set, the first reference is handled before the bounds check
        boolean skipCheck = inverted;
        try {
            // A null class name makes the filter alone select the references; OSGi returns null
            // rather than an empty array when nothing matches.
            ServiceReference[] serviceReferences = bundleContext.getServiceReferences((String) null, serviceFilter);
            for (int i = 0; skipCheck || (serviceReferences != null && i < serviceReferences.length); i++) {
                skipCheck = false;
                // Each existing reference goes through the same path as a live registration, so
                // with several matches the last one ends up cached.
                ServiceEvent serviceEvent = new ServiceEvent(1, serviceReferences[i]);
                serviceChanged(serviceEvent);
            }
        } catch (InvalidSyntaxException e) {
            // Thrown when the filter string is malformed; the error is logged and no existing
            // services are tracked.
            log.info(new StringBuilder(strings[3]).append(serviceFilter).toString());
        }
    }

    // XOR-unmasks a stored string with a repeating five-value key
    private static String decode(String encoded) {
        // XOR is its own inverse, so the same key cycle that masked a string restores it. The key
        // index is i % 5, so the sixth character reuses the first key. The result is interned, so
        // equal results share one instance.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
