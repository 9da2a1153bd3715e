/*
 * Creates the SynchService used for product synchronisation, choosing by a boolean preference. The
 * choice is between a ProductClient, built from preference-backed URL settings and a configured
 * serializer, and the default ProductSynchClient. The most recent result is also kept in a static
 * field.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.preferences.PreferenceReader;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;

import org.eclipse.core.runtime.Platform;

public class ServiceFactory {

    private static SynchService synchService;

    private ServiceFactory() {
    }

    public static SynchService create() {
        if (isCustomConfigured()) {
            SynchService aService = new ProductClient(createSettings(), createSerializer());

            synchService = aService;
            if (!ServiceRequests.verbose)
                return synchService;
        }
        synchService = new ProductSynchClient();
        return synchService;
    }

    public static boolean isCustomConfigured() {
        return PreferenceReader.getBoolean(Preferences2.USE_SYNCH_SERVICE);
    }

    private static ServiceUrlBuilder createSettings() {
        return new ServiceUrlBuilder(Platform.getPreferencesService());
    }

    private static Objectifier createSerializer() {
        // The serializer name read from preferences must exactly match an ObjectifierType
        // constant, or valueOf throws IllegalArgumentException.
        return ObjectifierType.valueOf(
                PreferenceReader.getString(Preferences2.SYNCH_SERIALIZER)).createObjectifier();
    }
}
